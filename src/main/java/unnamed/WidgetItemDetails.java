package unnamed;

/**
 * The details of a widget item (WidgetOverlayItem.getDetails): its attributes, of which
 * RouteCameraSearch reads the camera type, null for an item that is no camera.
 */
public class WidgetItemDetails {
    private final Attributes attributes;

    public WidgetItemDetails(Attributes attributes) {
        this.attributes = attributes;
    }

    public Attributes getAttributes() {
        return attributes;
    }

    public static class Attributes {
        /**
         * Boxed so that null can mark an item that is no camera; unboxing it without a check
         * throws.
         */
        private final Integer cameraType;

        public Attributes(Integer cameraType) {
            this.cameraType = cameraType;
        }

        public Integer getCameraType() {
            return cameraType;
        }
    }
}
