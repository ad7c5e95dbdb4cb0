package unnamed;

/**
 * Исключение, сигнализирующее о возникновении ошибки при формировании
 * маршрута.
 * 
 *
 */
public class RouteException extends Exception {

    public RouteException(String message) {
        super(message);
    }

}
