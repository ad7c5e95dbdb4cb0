/*
 * Receives slide offsets and card selections from a card page.
 */
package unnamed;

import ru.yandex.yandexmapt.cards.AbstractCardFragment;

public interface SlideCallback {

    void onSlide(float degree);

    void onFragmentSelected(AbstractCardFragment abstractCardFragment);

}
