/*
 * Holds the size, style and color chosen for a displayed text, each as an index string into a
 * resource array, where null or "0" means the default. The index setters write null for 0, and the
 * index getters parse back to int, giving 0 for null, blank or bad text. getValueDescription turns
 * the indices into a readable label, setValue applies them to a TextView, and toMap gives the same
 * three keys for a database write.
 */
package it.melvevex.miguelxlibrary.firebase.mlquery.model;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.widget.TextView;

import app.resources2.ArrayRes;
import app.resources2.StringRes;

import com.google.firebase.database.Exclude;
import com.google.firebase.database.IgnoreExtraProperties;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

@IgnoreExtraProperties
public class MiguelQueryObjectTextValue implements Serializable {
    /**
     * Index into text_color_array for its label and, minus one, into text_color_exa_array for the
     * color applied.
     */
    @SerializedName("text_color")
    public String text_color;
    /**
     * Index into text_size_array; setValue parses that entry as a float and passes it to
     * setTextSize, which reads it in scaled pixels.
     */
    @SerializedName("text_size")
    public String text_size;
    /**
     * setValue maps "1" to bold, "2" to italic and "3" to bold italic; any other value leaves the
     * typeface unchanged.
     */
    @SerializedName("text_style")
    public String text_style;

    public MiguelQueryObjectTextValue() {
    }

    @Exclude
    public int getSizeIndex() {
        int result = 0;
        try {
            if (text_size != null && !text_size.trim().isEmpty()) result = Integer.parseInt(text_size);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Each part falls back to entry 0 of its array when the index is null, "0", blank, non-numeric
     * or out of range. For example, size "2", style null and color "1" give the size label with
     * sizes[2], the style label with styles[0] and the color label with colors[1].
     */
    @Exclude
    public String getValueDescription(Context context) {
        String[] sizes = context.getResources().getStringArray(ArrayRes.text_size_array);
        String aSize = null;
        try {
            if (text_size != null && !"0".equals(text_size))
                aSize = sizes[Integer.parseInt(text_size)];
        } catch (Exception e) {
            e.printStackTrace();
        }
        String size = context.getString(StringRes.size_2p);
        size = aSize != null ? size + " " + aSize : size + " " + sizes[0];
        String[] styles = context.getResources().getStringArray(ArrayRes.text_style_array);
        String aStyle = null;
        try {
            if (text_style != null && !"0".equals(text_style))
                aStyle = styles[Integer.parseInt(text_style)];
        } catch (Exception e) {
            e.printStackTrace();
        }
        String style = context.getString(StringRes.style_2p);
        style = aStyle != null ? style + " " + aStyle : style + " " + styles[0];
        String[] colors = context.getResources().getStringArray(ArrayRes.text_color_array);
        String aColor = null;
        try {
            if (text_color != null && !"0".equals(text_color))
                aColor = colors[Integer.parseInt(text_color)];
        } catch (Exception e) {
            e.printStackTrace();
        }
        String color = context.getString(StringRes.color_2p);
        color = aColor != null ? color + " " + aColor : color + " " + colors[0];
        return size + ", " + style + ", " + color;
    }


    /**
     * Starts from the small text appearance, then applies each set index over it; each attribute
     * has its own try, so a bad index skips only that attribute.
     */
    @Exclude
    public void setValue(TextView view) {
        Context context = view.getContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            view.setTextAppearance(android.R.style.TextAppearance_Small);
        } else {
            view.setTextAppearance(context, android.R.style.TextAppearance_Small);
        }
        try {
            if (text_size != null && !"0".equals(text_size)) {
                String[] array = context.getResources().getStringArray(ArrayRes.text_size_array);
                float value = Float.parseFloat(array[Integer.parseInt(text_size)]);
                view.setTextSize(value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            if (text_color != null && !"0".equals(text_color)) {
                // the hex color list has no entry for the default index 0
                String[] array = context.getResources().getStringArray(ArrayRes.text_color_exa_array);
                int color = Color.parseColor(array[Integer.parseInt(text_color) - 1]);
                view.setTextColor(color);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            if (text_style != null && !"0".equals(text_style)) {
                // Passing the current typeface keeps its family and changes only the style.
                if ("1".equalsIgnoreCase(text_style)) view.setTypeface(view.getTypeface(), Typeface.BOLD);
                else if ("2".equalsIgnoreCase(text_style)) view.setTypeface(view.getTypeface(), Typeface.ITALIC);
                else if ("3".equalsIgnoreCase(text_style)) view.setTypeface(view.getTypeface(), Typeface.BOLD_ITALIC);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Exclude
    public int getStyleIndex() {
        int result = 0;
        try {
            if (text_style != null && !text_style.trim().isEmpty()) result = Integer.parseInt(text_style);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Exclude
    public int getColorIndex() {
        int result = 0;
        try {
            if (text_color != null && !text_color.trim().isEmpty()) result = Integer.parseInt(text_color);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    public String getText_color() {
        return text_color;
    }

    public void setText_color(String text_color) {
        this.text_color = text_color;
    }

    public String getText_size() {
        return text_size;
    }

    public void setText_size(String text_size) {
        this.text_size = text_size;
    }

    public String getText_style() {
        return text_style;
    }

    public void setText_style(String text_style) {
        this.text_style = text_style;
    }

    /**
     * Zero is stored as null so the default reads as unset; 3 is stored as "3".
     */
    @Exclude
    public void setTextSizeIndex(int textSize) {
        if (textSize != 0) text_size = "" + textSize;
        else text_size = null;
    }

    @Exclude
    public void setTextStyleIndex(int textStyle) {
        if (textStyle != 0) text_style = "" + textStyle;
        else text_style = null;
    }

    @Exclude
    public void setTextColorIndex(int textColor) {
        if (textColor != 0) text_color = "" + textColor;
        else text_color = null;
    }

    /**
     * Null entries are still put, so the written map always has all three keys.
     */
    @Exclude
    public Map<String, Object> toMap() {
        HashMap<String, Object> result = new HashMap<>();
        result.put("text_size", text_size);
        result.put("text_style", text_style);
        result.put("text_color", text_color);
        return result;
    }
}
