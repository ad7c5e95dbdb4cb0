/*
 * Contract for a card shown in the sliding pager; when registering a page, the presenter calls
 * setActive, setSlideCallback, setButtons, getClipRect and onShown in that order.
 */
package unnamed;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import ru.yandex.yandexmapkit.overlay.OverlayItem;

public interface CardPage {

    Rect getClipRect();

    void setButtons(View leftButton, View middleButton,
            View rightButton);

    View getView();

    void setActive(boolean active);

    void onShown();

    void setPresenter(CardCallback listener);

    void onHidden();

    void setArguments(Bundle bundle);

    OverlayItem getOverlayItem();

    void setSlideCallback(SlideCallback pageSlideListener);

}
