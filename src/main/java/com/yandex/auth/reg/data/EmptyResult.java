/*
 * An ApiResult whose prepare and parseBody do nothing, so no body is read.
 */
package com.yandex.auth.reg.data;

public final class EmptyResult extends ApiResult {

    @Override
    protected final void prepare() {

    }

    @Override
    protected final void parseBody() {

    }
}
