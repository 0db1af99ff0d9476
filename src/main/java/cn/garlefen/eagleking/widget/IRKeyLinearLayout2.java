/*
 * Builds one remote-key row by inflating ir_key_item_layout into itself. The row holds a key
 * button plus edit and delete buttons, and the edit and delete buttons stay hidden until edit mode
 * is switched on. Clicks on the key and edit buttons go straight to the OnKeyActionListener.
 * Delete first slides the whole row off to the left and only then reports the row through
 * onKeyDelete. setEditMode toggles the extra buttons together with the container's side margins:
 * 32dp in normal mode and 0 in edit mode.
 */
package cn.garlefen.eagleking.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.util.ScreenUtils;

public class IRKeyLinearLayout2 extends LinearLayout {
    private Button keyButton;
    private ImageButton deleteButton;
    private ImageButton editButton;
    private boolean editMode = false;
    private LinearLayout container;
    /**
     * Receives all three actions; while it is null, clicks and the end of the delete slide do
     * nothing beyond the animation.
     */
    private OnKeyActionListener keyListener;

    public void setOnKeyListener(OnKeyActionListener onKeyListener) {
        this.keyListener = onKeyListener;
    }

    public IRKeyLinearLayout2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalGravity(LinearLayout.HORIZONTAL);
        initView(context);
    }

    public IRKeyLinearLayout2(Context context) {
        this(context, null);
    }

    public IRKeyLinearLayout2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Runs once from the three-argument constructor, which the other two reach through this(...),
     * so every instance gets the same views and listeners.
     */
    private void initView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.ir_key_item_layout, this);
        container = (LinearLayout) rootView.findViewById(R.id.ll_container);
        keyButton = (Button) rootView.findViewById(R.id.btn_key);
        keyButton.setTextColor(Color.WHITE);
        editButton = (ImageButton) rootView.findViewById(R.id.ibtn_edit);
        deleteButton = (ImageButton) rootView.findViewById(R.id.ibtn_delete);
        editButton.setVisibility(GONE);
        deleteButton.setVisibility(GONE);
        // The cast needs ll_container's parent to supply margin layout params. The starting 32dp
        // on each side matches the normal-mode branch of setEditMode.
        ViewGroup.MarginLayoutParams params = (MarginLayoutParams) container.getLayoutParams();
        params.leftMargin = ScreenUtils.dpToPx(context, 32);
        params.rightMargin = ScreenUtils.dpToPx(context, 32);
        container.setLayoutParams(params);
        keyButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (keyListener != null) {
                    keyListener.onKeyClick(v);
                }
            }
        });
        editButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (keyListener != null) {
                    keyListener.onEditClick(v);
                }
            }
        });
        deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Animates this row's translationX from its current value to minus the screen
                // width over 500 ms. On a 1080px-wide screen, for example, the row ends at -1080,
                // fully past the left edge.
                ObjectAnimator animator = ObjectAnimator.ofFloat(IRKeyLinearLayout2.this, "translationX", getTranslationX(), -ScreenUtils.getScreenWidth(getContext()));
                animator.setDuration(500);
                animator.start();
                // Attached right after start, which still comes before the end callback, so the
                // owner is told to delete the row only once it is out of sight.
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        if (keyListener != null) {
                            keyListener.onKeyDelete(IRKeyLinearLayout2.this);
                        }

                    }
                });

            }
        });
    }

    public void setKeyBackground(int resid) {
        keyButton.setBackgroundResource(resid);
    }

    public void setLayoutBackgroundColor(int color) {
        container.setBackgroundColor(color);
    }

    /**
     * Both branches re-read the container's margin params and write them back, so the new margins
     * take effect. A resid of 0 keeps the current key background, and any other value replaces it.
     */
    public void setEditMode(boolean editMode, int resid) {
        this.editMode = editMode;
        if (editMode) {
            editButton.setVisibility(VISIBLE);
            deleteButton.setVisibility(VISIBLE);
            ViewGroup.MarginLayoutParams params = (MarginLayoutParams) container.getLayoutParams();
            params.leftMargin = ScreenUtils.dpToPx(getContext(), 0);
            params.rightMargin = ScreenUtils.dpToPx(getContext(), 0);
            container.setLayoutParams(params);
        } else {
            editButton.setVisibility(GONE);
            deleteButton.setVisibility(GONE);
            ViewGroup.MarginLayoutParams params = (MarginLayoutParams) container.getLayoutParams();
            params.leftMargin = ScreenUtils.dpToPx(getContext(), 32);
            params.rightMargin = ScreenUtils.dpToPx(getContext(), 32);
            container.setLayoutParams(params);
        }
        if (resid != 0) {
            keyButton.setBackgroundResource(resid);
        }
    }

    public void setKeyText(String text) {
        keyButton.setText(text);
    }

    public String getKeyText() {
        return keyButton.getText().toString();
    }

    public interface OnKeyActionListener {
        void onKeyClick(View v);

        void onEditClick(View v);

        /**
         * Receives the whole row rather than the pressed button.
         */
        void onKeyDelete(IRKeyLinearLayout2 irKey2Layout);
    }
}
