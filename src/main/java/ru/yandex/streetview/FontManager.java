package ru.yandex.streetview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.Style;
import android.util.Log;
import android.util.SparseArray;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import unnamed.FiveFloatState;
import unnamed.NativeParcel;

/**
 * Keeps one shared Paint per text size; callers change its color, so every draw sets the color it
 * needs first.
 */
public final class FontManager
{

    private static SparseArray<Paint> map;
    /**
     * Offset in pixels of each outline copy along both axes; parts drawn past the bitmap edge are
     * clipped.
     */
    private static final float DELTA = 1.5F;


    /**
     * Returns the cached Paint for this size, creating a left-aligned, filled, antialiased one on
     * first request.
     */
    private static Paint createPaint(int size) {
        if (map == null)
            map = new SparseArray<Paint>();

        Paint paint = map.get(size);
        if (paint == null) {
            paint = new Paint();
            paint.setTextSize(size);
            paint.setTextAlign(Align.LEFT);
            paint.setStyle(Style.FILL);
            paint.setAntiAlias(true);
            map.put(size, paint);
        }
        return paint;
    }

    /**
     * Рисует символ с заданными параметрами в буфер.
     *
     * @param letter         Рисуемый символ
     * @param size           Размер шрифта в пикселях
     * @param outline        Флаг, нужно ли рисовать обводку буквы
     * @param widthAndHeight Выходные параметры
     *                       [0] - ширина картинки с символом в пикселях
     *                       [1] - высота картинки с символом в пикселях
     * @param outParam2      Выходной параметр
     *                       [0] - координата базовой линии символа относительно верхней границы картинки
     * @return массив байт с данными изображения.
     * Цвет - белый, с черной обводкой, если задан outline.
     * Прозрачность/интенсивность заполнена (заполнен alpha channel).
     */
    public static byte[] createImageFromLetter(String letter, int size, boolean outline, int[] widthAndHeight, float[] outParam2) {
        // Only one UTF-16 unit is accepted, so a surrogate pair also terminates the process here.
        if (letter.length() != 1) {
            Log.e("FontManager", "createImageFromLetter: letter.length() != 1");
            System.exit(-1);
        }

        final Paint p = createPaint(size);
        final float w = p.measureText(letter);
        final FontMetrics m = p.getFontMetrics();
        // Height comes from the font, not the letter, so every letter of one size gets the same
        // bitmap height.
        final float h = Math.abs(m.bottom) + Math.abs(m.top);

        // Rounds to the nearest pixel: 12.4 becomes 12, 12.5 becomes 13.
        final int width = (int) (w + 0.5f);
        final int height = (int) (h + 0.5f);

        widthAndHeight[0] = width;
        widthAndHeight[1] = height;

        // A zero width or height, e.g. a letter measuring under 0.5 px, makes createBitmap throw.
        final Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bmp);
        // Ascent is negative in Android font metrics, hence abs; the baseline sits that far below
        // the top.
        final float baseLine = Math.abs(m.ascent);
        outParam2[0] = baseLine;

        if (outline) {
            // обводка: четыре черные копии, смещенные по диагоналям
            p.setColor(Color.BLACK);
            canvas.drawText(letter, -DELTA, baseLine - DELTA, p);
            canvas.drawText(letter, DELTA, baseLine - DELTA, p);
            canvas.drawText(letter, DELTA, baseLine + DELTA, p);
            canvas.drawText(letter, -DELTA, baseLine + DELTA, p);
        }

        // The white fill is drawn after the outline so it stays on top, and it resets the shared
        // Paint's color.
        p.setColor(Color.WHITE);
        canvas.drawText(letter, 0.0F, baseLine, p);

        // ARGB_8888 uses 4 bytes per pixel, so 10x20 gives 800 bytes, exactly what the copy fills.
        final ByteBuffer buffer = ByteBuffer.allocate(4 * width * height);
        bmp.copyPixelsToBuffer(buffer);
        bmp.recycle();
        return buffer.array();
    }

    /**
     * Вычисляет местоположение символов текстового сообщения.
     *
     * @param size    Размер шрифта в пикселях
     * @param outline Флаг обводки (здесь не используется)
     * @param string  Текст сообщения
     * @return Буфер: количество символов, затем по записи на каждый символ.
     *         first, third - начало и конец символа по X (ширина подстроки до символа и вместе с ним),
     *         second - смещение по Y (0), fourth - высота строки,
     *         fifth - базовая линия всего сообщения
     */
    public static ByteBuffer measureText(int size, boolean outline, String string) {
        final ArrayList<FiveFloatState> list = new ArrayList<FiveFloatState>();
        if (string.length() > 0) {

            final Paint p = createPaint(size);
            final FontMetrics m = p.getFontMetrics();
            final float h = Math.abs(m.bottom) + Math.abs(m.top);
            final float baseLine = Math.abs(m.ascent);

            final int len = string.length();
            // Whole prefixes are measured, so spacing between adjacent letters counts; "ab" with
            // prefix widths 7 and 15 gives spans 0-7 and 7-15.
            for (int j = 1; j <= len; j++) {
                final String sub = string.substring(0, j);
                final float w = p.measureText(sub);
                final FiveFloatState s = new FiveFloatState();
                s.fifth = baseLine;

                // The first letter starts at 0; each later one starts where the previous prefix
                // ended.
                if (list.isEmpty()) {
                    s.second = 0;
                    s.first = 0;
                    s.third = w;
                    s.fourth = h;
                } else {
                    s.first = list.get(list.size() - 1).third;
                    s.second = 0;
                    s.third = w;
                    s.fourth = h;
                }
                list.add(s);
            }
        }

        // An empty string writes a count of 0 and no entries.
        final NativeParcel outStreamWriter = new NativeParcel();
        outStreamWriter.writeCount(list.size());
        for (FiveFloatState s: list)
            s.writeTo(outStreamWriter);

        return outStreamWriter.build();
    }

}
