package unnamed;

/**
 * Хендлер, который обрабатывает парсинг хмлки
 */
public abstract class ParseHandler {

    /**
     * Вызывается, когда начался парсинг.
     */
    public void onStart() {

    }

    /**
     * Вызывается, когда парсинг завершен.
     */
    public void onEnd() {

    }

    /**
     * Вызывается, когда при парсинге случилась ошибка.
     *
     * @param errorMessage сообщение об ошибке
     */
    public abstract void onError(String errorMessage);

    /**
     * Обрабатывает очередной запрос.
     *
     * @param requestName       имя запроса
     * @param requestParameters параметры запроса
     */
    public abstract void onResponse(String requestName, StringPairMap requestParameters);

    /**
     * Вызывается, когда тег закрыт.
     *
     * @param tagName имя тега
     */
    public void onTagClose(String tagName) {

    }

    /**
     * Обработка символьных данных секции
     */
    public abstract void onCharacters(char[] ch, int length);

}
