/*
 * Declares shared numeric constants for an event and platform interface: event type codes, input
 * group and input ids, timer modes, location status and precision levels, graphics property ids,
 * system string ids and network reachability states. As interface fields they are all implicitly
 * public, static and final, so implementing classes and callers can use them without
 * qualification. Values repeat across groups, so a number's meaning depends on the event or query
 * it is used with.
 */
package ru.yandex;

public interface KD
{
    /**
     * Typed long, so it compares with long values such as native handles without a cast.
     */
    long NULL = (0);

    int KD_IOGROUP_POINTER                  = (16384);
    /**
     * Shares its value with KD_IOGROUP_POINTER; the pointer input ids that follow are that group
     * value plus one, two and three.
     */
    int KD_STATE_POINTER_AVAILABILITY       = (16384);
    int KD_INPUT_POINTER_X                  = (16385);
    int KD_INPUT_POINTER_Y                  = (16386);
    int KD_INPUT_POINTER_SELECT             = (16387);

    int KD_IOGROUP_HWKEYS_YAN               = (40960);
    /**
     * Likewise equals its group value; the back, find and menu key ids are the group value plus
     * one, two and three.
     */
    int KD_STATE_HWKEYS_AVAILABILITY_YAN    = (40960);
    
    int KD_INPUT_HWKEYS_BACK_YAN            = (40961);
    int KD_INPUT_HWKEYS_FIND_YAN            = (40962);
    int KD_INPUT_HWKEYS_MENU_YAN            = (40963);

    /* kdGetEvent event types */

    /***  Timer events:  ***/
    int KD_EVENT_TIMER                      = (42);

    /***  Quit event:  ***/
    int KD_EVENT_QUIT                       = (43);
    int KD_EVENT_WINDOW_CLOSE               = (44);
    int KD_EVENT_PAUSE                      = (45);
    int KD_EVENT_RESUME                     = (46);

    /***  Event group: input  ***/
    int KD_EVENT_INPUT                      = (56);
    int KD_EVENT_INPUT_POINTER              = (57);
    int KD_EVENT_ORIENTATION                = (48);

    /***  Event group: user  ***/
    int KD_EVENT_USER                       = (1073741824);

    /* KD_EVENT_TIMER  */

    int KD_TIMER_ONESHOT                    = (61);
    int KD_TIMER_PERIODIC_AVERAGE           = (62);
    int KD_TIMER_PERIODIC_MINIMUM           = (63);

    int KD_EVENT_CONTEXT_LOST_YAN               = 106;
    int KD_EVENT_LOCATION_UPDATED_YAN           = 101;
    int KD_EVENT_LOCATION_STATUS_YAN            = 102;

    int KD_LOCATION_STATUS_AVAILABLE_YAN        = 1;
    int KD_LOCATION_STATUS_TEMPORARY_UNAVAILABLE_YAN = 2;
    int KD_LOCATION_STATUS_UNAVAILABLE_YAN      = 3;

    int KD_LOCATION_PRECISION_UNAVAILABLE_YAN   = 0;
    int KD_LOCATION_PRECISION_COARSE_YAN        = 1;
    int KD_LOCATION_PRECISION_FINE_YAN          = 2;

    int KD_EVENT_ACCELERATION_YAN               = 120;

    int KD_EVENT_MEMORY_WARNING_YAN             = 104;
    int KD_YAN_IPC                              = (103);
    int KD_YAN_IPC_ROUTE_TO                     = (1);
    int KD_YAN_IPC_STREET_VIEW                  = (2);

    int KD_EVENT_VIEW_PAUSE_YAN                 = 117;
    int KD_EVENT_VIEW_RESUME_YAN                = 118;

    /* GFX properties */
    int KD_GFX_SURFACE_WIDTH_YAN = 1;
    int KD_GFX_SURFACE_HEIGHT_YAN = 2;
    int KD_GFX_SHARING_SUPPORTED = 3;
    int KD_GFX_DISPLAY_WIDTH_YAN = 4;
    int KD_GFX_DISPLAY_HEIGHT_YAN = 5;
    int KD_GFX_BAR_SIZE = 6;


    /* System strings */
    int KD_STRING_PLATFORM_YAN = 0;
    int KD_STRING_MODEL_YAN = 1;
    int KD_STRING_MANUFACTURER_YAN = 2;
    int KD_STRING_OS_VERSION_YAN = 3;
    int KD_STRING_APP_NAME_YAN = 4;
    int KD_STRING_APP_VERSION_YAN = 5;
    int KD_STRING_APP_BUILD_NUMBER_YAN = 6;
    int KD_STRING_APP_BUILD_VCS_NUMBER_YAN = 7;
    int KD_STRING_APP_BUILD_DATE_YAN = 8;

    /**
     * One past the last string id: 8 + 1 = 9, the count of ids 0 through 8, usable as an array
     * size or loop bound.
     */
    int KD_STRING_MAX_YAN = (KD_STRING_APP_BUILD_DATE_YAN + 1);

    /* Network reachability */
    int KD_NETWORK_NOT_REACHABLE_YAN = 0;
    int KD_NETWORK_REACHABLE_VIA_WIFI_YAN = 1;
    int KD_NETWORK_REACHABLE_VIA_WWAN_YAN = 2;
}
