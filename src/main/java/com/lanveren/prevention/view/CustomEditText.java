/*
 * Builds an input row from the view_custom_edit_text layout with an optional left icon, a
 * description label, an EditText and a right area that holds either an image or a get-code text.
 * The constructor reads the cet_ styled attributes, calls init() to inflate and bind the child
 * views, and then applies those attributes, so init() must run before any child view is used. When
 * no right image is given, the row becomes a code field: the get-code text is shown, and input is
 * numeric and capped at six characters. Clicks on the get-code text go to the listener set through
 * setOnGetCodeClickListener.
 */
package com.lanveren.prevention.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanveren.prevention.R;

public class CustomEditText extends RelativeLayout {
    private EditText editText;
    private TextView tvDesc;
    private ImageView imageView;
    private ImageView imageViewRight;
    private FrameLayout flRight;
    private View edit_bg;
    private Context context;
    private TextView getCode;
    private CountDownTimer countTimer;
    private boolean isgetcode;
    /**
     * Null until setOnGetCodeClickListener is called; while it is null, clicks on the get-code
     * text do nothing.
     */
    private OnGetCodeClickListener listener;

    public CustomEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // When attrs is null (the one-argument constructor), every read below returns its default.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomEditText);
        // Read as a plain number and later passed to setTextSize(float), so it is taken in sp; the
        // default is 15.
        int editTextSize = typedArray.getInt(R.styleable.CustomEditText_cet_editTextSize, 15);
        int editTextColor = typedArray.getColor(R.styleable.CustomEditText_cet_editTextColor, Color.BLACK);
        int editTextHintColor = typedArray.getColor(R.styleable.CustomEditText_cet_editTextHintColor, Color.GRAY);
        // Read in pixels and applied as pixels; the default is 16sp.
        int descSize = typedArray.getDimensionPixelSize(R.styleable.CustomEditText_cet_descSize, (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
        int descColor = typedArray.getColor(R.styleable.CustomEditText_cet_descColor, Color.BLACK);
        String descText = typedArray.getString(R.styleable.CustomEditText_cet_descText);

        String editTextHint = typedArray.getString(R.styleable.CustomEditText_cet_editTextHint);
        boolean isShowDesc = typedArray.getBoolean(R.styleable.CustomEditText_cet_isShowDesc, true);
        boolean isShowImage = typedArray.getBoolean(R.styleable.CustomEditText_cet_isShowImage, false);
        Drawable imageSrc = typedArray.getDrawable(R.styleable.CustomEditText_cet_imageSrc);
        Drawable imageRight = typedArray.getDrawable(R.styleable.CustomEditText_cet_imageRight);

        // Assigns all child view fields, so it has to come before any of them is used below.
        init();
        imageView.setVisibility(isShowImage ? View.VISIBLE : View.GONE);
        if (null != imageSrc) {
            imageView.setImageDrawable(imageSrc);
        }
        // A right image makes that image visible; without one, the right area shows the get-code
        // text instead.
        if (null != imageRight) {
            imageViewRight.setVisibility(View.VISIBLE);
            imageViewRight.setImageDrawable(imageRight);
        } else {
            getCode.setVisibility(View.VISIBLE);
            // setFilters replaces any filters the EditText had before, so the length cap is the
            // only filter left.
            editText.setInputType(EditorInfo.TYPE_CLASS_NUMBER);
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)}); // 最大输入长度
        }
        tvDesc.setVisibility(isShowDesc ? View.VISIBLE : View.GONE);
        tvDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, descSize);
        tvDesc.setTextColor(descColor);
        tvDesc.setText(descText);

        editText.setHint(editTextHint);
        editText.setHintTextColor(editTextHintColor);
        // Uses the sp unit, unlike the description size above, which is set in pixels.
        editText.setTextSize(editTextSize);
        editText.setTextColor(editTextColor);
        editText.setCursorVisible(true);
    }

    public CustomEditText(Context context) {
        this(context, null);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    private void init() {
        // Inflated with no parent, so the MATCH_PARENT params are set on the view before it is
        // added to this layout.
        View inflate = LayoutInflater.from(context).inflate(R.layout.view_custom_edit_text,null);
        inflate.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(inflate);
        imageView = (ImageView) inflate.findViewById(R.id.iv_image);
        editText = (EditText) inflate.findViewById(R.id.et_content);
        tvDesc = (TextView) inflate.findViewById(R.id.tv_des);
        imageViewRight = (ImageView) inflate.findViewById(R.id.iv_image_right);
        flRight = (FrameLayout) inflate.findViewById(R.id.fl_right);
        getCode = (TextView) inflate.findViewById(R.id.getCode);
        imageView.setVisibility(GONE);
        tvDesc.setVisibility(VISIBLE);
        edit_bg = inflate.findViewById(R.id.edit_bg);
        imageViewRight.setVisibility(INVISIBLE);
        // Shows the right image only while the box has text. Emptying the box, including through
        // clearText() or setting empty text, makes it INVISIBLE, so its space is kept.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (editText.getText().toString().length() == 0) {
                    imageViewRight.setVisibility(INVISIBLE);
                } else {
                    imageViewRight.setVisibility(VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Forwards each click to the registered listener, if one is set.
        getCode.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onGetCodeClickListener();
                }

            }
        });
    }

    /**
     * 设置EditText左边图片
     *
     * @param imageResId
     */
    public void setImageIcon(int imageResId) {
        imageView.setImageResource(imageResId);
        imageView.setVisibility(View.VISIBLE);
    }


    public void setHintText(int resId) {
        editText.setHint(resId);
    }

    public void setHintText(String text) {
        editText.setHint(text);
    }

    public void setContent(String text) {
        editText.setText(text);
    }

    /**
     * 动态设置输入框类型
     *
     * @param inputType
     */
    public void setInputType(int inputType) {
        editText.setInputType(inputType);
        // Puts the cursor after the existing text, so typing goes on at the end once the type has
        // changed.
        editText.setSelection(editText.getText().length());
    }


    public void clearText() {
        editText.getText().clear();
    }


    public String getEditTextString() {
        return editText.getText().toString();
    }

    public void setEditTextString(String text) {
        editText.setText(text);
        // text must not be null, because its length is used as the cursor position after the text
        // is set.
        editText.setSelection(text.length());
    }


    /**
     * Also shows the label, even if cet_isShowDesc hid it.
     */
    public void setDesc(String desc) {
        tvDesc.setText(desc);
        tvDesc.setVisibility(View.VISIBLE);
    }

    public void setDesc(int descResId) {
        tvDesc.setText(descResId);
        tvDesc.setVisibility(View.VISIBLE);
    }


    public EditText getEditText() {
        return editText;
    }


    /**
     * The listener goes on the FrameLayout around the right image, so the whole right area
     * responds, not just the image.
     */
    public void setRightClickListener(OnClickListener listener) {
        flRight.setOnClickListener(listener);
    }


    /**
     * Sets the selected state so a state-list drawable on the right image can switch;
     * isImageSelected reads it back.
     */
    public void setRightImageSelected(boolean isSelected) {
        imageViewRight.setSelected(isSelected);
    }


    public boolean isImageSelected() {
        return imageViewRight.isSelected();
    }


    /**
     * Selects both the left icon and the whole row, so state-list drawables on either change
     * together.
     */
    public void setViewSelected(boolean isSelected) {
        imageView.setSelected(isSelected);
        this.setSelected(isSelected);
    }


    public void setText(String text) {
        editText.setText(text);
    }


    /**
     * Unlike setImageIcon, this leaves the icon's visibility alone, so the icon stays hidden
     * unless cet_isShowImage or setImageIcon showed it.
     */
    public void setImageSrc(int image) {
        imageView.setImageResource(image);
    }

    public void setGetCodeDesc(String code) {
        getCode.setText(code);
    }

    //回调监听接口
    public interface OnGetCodeClickListener {
        /**
         * Called once for each click on the get-code text.
         */
        public void onGetCodeClickListener();
    }

    //回调监听设置方法
    public void setOnGetCodeClickListener(OnGetCodeClickListener listener) {
        this.listener = listener;
    }
}
