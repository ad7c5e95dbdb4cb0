package com.yandex.auth.reg.data;

/**
 * Answer of the hint question and answer validation; problems come as errors.
 */
public class HintAnswerResult extends ApiResult {
}
