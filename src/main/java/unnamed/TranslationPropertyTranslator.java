/*
 * Maps the translator's coordinates onto the view's translationX and translationY properties,
 * which are separate from layout position, so no listeners are kept and reset has nothing to undo.
 */
package unnamed;

import android.view.View;

public class TranslationPropertyTranslator implements ViewTranslator {
    @Override
    public void setX(View view, float x) {
        view.setTranslationX(x);
    }

    @Override
    public void setY(View view, float y) {
        view.setTranslationY(y);
    }

    @Override
    public float getX(View view) {
        return view.getTranslationX();
    }

    @Override
    public float getY(View view) {
        return view.getTranslationY();
    }

    @Override
    public void reset() {

    }

}
