package com.cydevia.collegenetwork.gamedaylive.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydevia.collegenetwork.gamedaylive.R;

/**
 * A simple action bar button widget that has an icon and a text label.
 */
public class IconButton extends LinearLayout {

    private ImageView m_leftIcon;
    private TextView m_label;
    private TextView m_rightLabel;
    private ImageView m_rightIcon;

    /**
     * There is no code-only constructor; this view is always built from XML attributes, which init
     * reads.
     */
    public IconButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public IconButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    /** Inflate and init views. */
    private void init(AttributeSet attrs) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.icon_button, this, true);

        m_label = (TextView)findViewById(R.id.txt_button_label);
        m_rightLabel = (TextView)findViewById(R.id.txt_right_label);
        m_leftIcon = (ImageView)findViewById(R.id.img_left_icon);
        m_rightIcon = (ImageView)findViewById(R.id.img_right_icon);
        // Set attributes: 0 = left icon, 1 = right icon, 2 = label text
        TypedArray styles = getContext().obtainStyledAttributes(attrs, R.styleable.IconButton);
        // The finally block recycles the TypedArray even if a setter or setText throws.
        try {
            // A missing attribute yields 0, which the setters ignore. The icon then keeps whatever
            // visibility the layout gives it.
            setLeftIconResource(styles.getResourceId(R.styleable.IconButton_iconLeft, 0));
            setRightIconResource(styles.getResourceId(R.styleable.IconButton_iconRight, 0));
            // getText returns null when the attribute is absent, which leaves the label empty.
            m_label.setText(styles.getText(R.styleable.IconButton_label));
        } finally {
            styles.recycle();
        }
    }

    /** Set the resource id for the left icon. */
    public void setLeftIconResource(int resId) {
        if (resId > 0) {
            m_leftIcon.setImageResource(resId);
            m_leftIcon.setVisibility(View.VISIBLE);
        }
    }
    
    /** Set the resource id for the right icon. */
    public void setRightIconResource(int resId) {
        if (resId > 0) {
            m_rightIcon.setImageResource(resId);
            m_rightIcon.setVisibility(View.VISIBLE);
        }
    }

    /** Set the button label */
    public void setText(String label) {
        m_label.setText(label);
    }

    /** Set the right button label */
    public void setRightText(String label) {
        m_rightLabel.setText(label);
        m_rightLabel.setVisibility(View.VISIBLE);
    }
}
