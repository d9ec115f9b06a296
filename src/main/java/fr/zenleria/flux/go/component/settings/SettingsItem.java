/*
 * Adds a settings row by inflating its layout as the one child of this frame, with width matching
 * the parent and height wrapping the content. When the row is declared in XML, it reads the first
 * attribute of the `ResourceIds.THEME_ATTRS` array and uses it as the label text.
 */
package fr.zenleria.flux.go.component.settings;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import fr.zenleria.flux.go.ResourceIds;
import fr.zenleria.flux.go.binding.SettingsItemBinding;

public final class SettingsItem extends FrameLayout {
	
	public SettingsItem(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public SettingsItem(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		
		SettingsItemBinding binding = SettingsItemBinding.inflate(LayoutInflater.from(context), this, false);
		addView(binding.getRoot());
		setLayoutParams(new FrameLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.WRAP_CONTENT));
		
		// The label is changed only when XML attributes exist and that first attribute has a
		// value. Otherwise the layout's own text stays. The typed array is recycled in `finally`,
		// so it is released even if reading the string throws.
		if (attrs != null) {
			TypedArray array = context.obtainStyledAttributes(attrs, ResourceIds.THEME_ATTRS);
			try {
				if (array.hasValue(0)) {
					binding.tvLabel.setText(array.getString(0));
				}
			} finally {
				array.recycle();
			}
		}
	}
}
