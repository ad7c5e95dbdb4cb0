/*
 * An ApiResult with empty prepare and parseBody that reads nothing from a reply; unlike
 * EmptyResult it can be subclassed.
 */
package com.yandex.auth.reg.data;

public class PlaceholderResult extends ApiResult {
    @Override
    protected final void prepare() {

    }

    @Override
    protected final void parseBody() {

    }
}
