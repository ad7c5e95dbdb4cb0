package com.yandex.auth.reg.data;

/**
 * Answer of the track request made with a retail token: a track of type "complete" whose id the
 * registration goes on with.
 */
public class RetailResult extends TrackResult {
}
