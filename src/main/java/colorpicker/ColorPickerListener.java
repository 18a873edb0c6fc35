package colorpicker;

public interface ColorPickerListener {
    void onColorSelected(int color);
}
