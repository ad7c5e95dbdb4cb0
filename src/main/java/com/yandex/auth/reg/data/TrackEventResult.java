package com.yandex.auth.reg.data;

/**
 * Answer of a statistics event posted for a track; only its status matters.
 */
public class TrackEventResult extends ApiResult {
}
