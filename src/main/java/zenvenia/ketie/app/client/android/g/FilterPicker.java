package zenvenia.ketie.app.client.android.g;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorMatrixFilter;

import zenvenia.ketie.app.client.android.R;

/**
 * Offers a short list of named colour filters and hands the chosen one to the callback. Each
 * filter is its own class, since the editor only swaps filters of different classes.
 */
public class FilterPicker {

    public interface FilterCallback {
        void onFilterSelected(GPUImageColorMatrixFilter filter);
    }

    enum FilterType {
        NORMAL, GRAYSCALE, SEPIA, INVERT, WARM, COOL
    }

    /**
     * The list as shown: names[i] is the label of items[i].
     */
    static final class Choices {
        final List<String> names = new ArrayList<String>();
        final List<FilterType> items = new ArrayList<FilterType>();

        void add(String name, FilterType type) {
            names.add(name);
            items.add(type);
        }
    }

    public static void show(Activity activity, FilterCallback callback) {
        Choices choices = new Choices();
        choices.add(activity.getString(R.string.filter_normal), FilterType.NORMAL);
        choices.add(activity.getString(R.string.filter_grayscale), FilterType.GRAYSCALE);
        choices.add(activity.getString(R.string.filter_sepia), FilterType.SEPIA);
        choices.add(activity.getString(R.string.filter_invert), FilterType.INVERT);
        choices.add(activity.getString(R.string.filter_warm), FilterType.WARM);
        choices.add(activity.getString(R.string.filter_cool), FilterType.COOL);
        new AlertDialog.Builder(activity)
                .setTitle(R.string.publish_filter_title)
                .setItems(choices.names.toArray(new String[choices.names.size()]),
                        new ChoiceClickListener(callback, activity, choices))
                .show();
    }

    static GPUImageColorMatrixFilter createItem(Context context, FilterType type) {
        switch (type) {
            case GRAYSCALE:
                return new GrayscaleFilter();
            case SEPIA:
                return new SepiaFilter();
            case INVERT:
                return new InvertFilter();
            case WARM:
                return new WarmFilter();
            case COOL:
                return new CoolFilter();
            default:
                return new NormalFilter();
        }
    }

    /**
     * Sets a filter's strength from a percentage: 0 leaves the picture as it is, 50 applies the
     * filter fully, and more goes beyond it.
     */
    public static class FilterAdjuster {
        private final GPUImageFilter filter;

        public FilterAdjuster(GPUImageFilter filter) {
            this.filter = filter;
        }

        public void adjust(int percentage) {
            if (filter instanceof GPUImageColorMatrixFilter) {
                ((GPUImageColorMatrixFilter) filter).setIntensity(percentage * 2f / 100f);
            }
        }
    }

    static final class NormalFilter extends GPUImageColorMatrixFilter {
        NormalFilter() {
            super(1f, new float[]{
                    1, 0, 0, 0, 0,
                    0, 1, 0, 0, 0,
                    0, 0, 1, 0, 0,
                    0, 0, 0, 1, 0});
        }
    }

    static final class GrayscaleFilter extends GPUImageColorMatrixFilter {
        GrayscaleFilter() {
            super(1f, new float[]{
                    0.299f, 0.587f, 0.114f, 0, 0,
                    0.299f, 0.587f, 0.114f, 0, 0,
                    0.299f, 0.587f, 0.114f, 0, 0,
                    0, 0, 0, 1, 0});
        }
    }

    static final class SepiaFilter extends GPUImageColorMatrixFilter {
        SepiaFilter() {
            super(1f, new float[]{
                    0.393f, 0.769f, 0.189f, 0, 0,
                    0.349f, 0.686f, 0.168f, 0, 0,
                    0.272f, 0.534f, 0.131f, 0, 0,
                    0, 0, 0, 1, 0});
        }
    }

    static final class InvertFilter extends GPUImageColorMatrixFilter {
        InvertFilter() {
            super(1f, new float[]{
                    -1, 0, 0, 0, 255,
                    0, -1, 0, 0, 255,
                    0, 0, -1, 0, 255,
                    0, 0, 0, 1, 0});
        }
    }

    static final class WarmFilter extends GPUImageColorMatrixFilter {
        WarmFilter() {
            super(1f, new float[]{
                    1.2f, 0, 0, 0, 10,
                    0, 1.05f, 0, 0, 0,
                    0, 0, 0.8f, 0, 0,
                    0, 0, 0, 1, 0});
        }
    }

    static final class CoolFilter extends GPUImageColorMatrixFilter {
        CoolFilter() {
            super(1f, new float[]{
                    0.8f, 0, 0, 0, 0,
                    0, 1.05f, 0, 0, 0,
                    0, 0, 1.2f, 0, 10,
                    0, 0, 0, 1, 0});
        }
    }
}
