/*
 * Subclasses ApplicationParams without adding members or overriding anything.
 */
package ru.yandex.yandexmapkit;

import ru.yandex.core.ApplicationParams;

public class MapsCoreApplicationParams extends ApplicationParams {
}
