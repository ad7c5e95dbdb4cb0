package com.yandex.auth;

public class Consts$Manifest {
}
