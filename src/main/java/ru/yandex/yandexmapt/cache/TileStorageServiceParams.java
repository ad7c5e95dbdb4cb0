/*
 * Declares an empty subclass of MapsCoreApplicationParams that adds no fields or behaviour.
 */
package ru.yandex.yandexmapt.cache;

import ru.yandex.yandexmapkit.MapsCoreApplicationParams;

public class TileStorageServiceParams extends MapsCoreApplicationParams {}
