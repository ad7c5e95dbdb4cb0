package ru.yandex.yandexmapkit;

public final class R {
}
