/*
 * Stores string key/value pairs in two parallel arrays, filled by add in insertion order and
 * searched linearly by get. clear only resets the count. Duplicate keys are kept, and get returns
 * the first match.
 */
package unnamed;

/**
 * Данный класс позволяет сохранить пары строковых значений (строка-строка) в массив,
 * и получить значение по ключу обратно.
 */
public final class StringPairMap {

    /**
     * Growth replaces these arrays, so a reference held from before a grow becomes stale.
     */
    public String[] keys = new String[20];
    public String[] values = new String[20];
    private int size = 0;

    public void clear() {
        size = 0;
    }

    void add(String uri, String value) {
        keys[size] = uri;
        values[size] = value;
        size += 1;
        // When the count reaches capacity both arrays double, so the 20th add grows them to 40.
        // This guarantees the next slot always exists.
        if (size >= keys.length) {
            grow();
        }
    }

    private void grow() {
        // increase
        String[] newArray = new String[size << 1];
        System.arraycopy(keys, 0, newArray, 0, size);
        keys = newArray;

        newArray = new String[size << 1];
        System.arraycopy(values, 0, newArray, 0, size);
        values = newArray;
    }

    public String get(String uri) {
        int count = size;
        String[] array = keys;
        for (int i = 0; i < count; i++) {
            if (array[i].equals(uri)) {
                return values[i];
            }
        }
        // Null is returned both for a missing key and for a key stored with a null value.
        return null;
    }


}
