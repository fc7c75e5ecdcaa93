/*
 * Binds the fifteen views of CreateTextStickerActivity's layout into that activity's
 * package-private fields, and clears them again. ButterKnife reaches this class by its naming
 * convention when the activity calls ButterKnife.inject(this) in onCreate, so the content view
 * must already be set by then. Each lookup goes through findRequiredView, so a layout lacking any
 * of these ids fails while injecting rather than leaving a field null. reset sets each of the same
 * fields back to null.
 */
package zenvenia.ketie.app.client.android.view.feed;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import zenvenia.ketie.app.client.android.R;

public class CreateTextStickerActivity$$ViewInjector<T extends CreateTextStickerActivity> implements ButterKnife.Injector<T>
{

    /**
     * The source argument is the activity itself, so every id is searched in the content view that
     * the activity set just before injecting.
     */
    @Override
    public void inject(final ButterKnife.Finder finder, T target, Object source)
    {
        // Each line finds the id, then casts it to the field's declared type; the quoted field
        // name is used only in the error raised when the id is missing or the view has another
        // type.
        target.typeBubble = (RadioGroup) finder.castView((View)finder.findRequiredView(source, R.id.type_bubble, "field 'typeBubble'"), R.id.type_bubble, "field 'typeBubble'");
        target.mTitle = (TextView) finder.castView((View)finder.findRequiredView(source, R.id.title, "field 'mTitle'"), R.id.title, "field 'mTitle'");
        target.mBtnDone = (ImageButton) finder.castView((View)finder.findRequiredView(source, R.id.btn_finish, "field 'mBtnDone'"), R.id.btn_finish, "field 'mBtnDone'");
        target.mTitleContainer = (RelativeLayout) finder.castView((View)finder.findRequiredView(source, R.id.title_container, "field 'mTitleContainer'"), R.id.title_container, "field 'mTitleContainer'");
        // The nine bubble buttons are the choices inside the typeBubble group; the activity's
        // reSetBackground and callResult read all nine, so each must be bound.
        target.mTypeBubble1 = (RadioButton) finder.castView((View)finder.findRequiredView(source, R.id.type_bubble_1, "field 'mTypeBubble1'"), R.id.type_bubble_1, "field 'mTypeBubble1'");
        target.mTypeBubble2 = (RadioButton) finder.castView((View)finder.findRequiredView(source, R.id.type_bubble_2, "field 'mTypeBubble2'"), R.id.type_bubble_2, "field 'mTypeBubble2'");
        target.mTypeBubble3 = (RadioButton) finder.castView((View)finder.findRequiredView(source, R.id.type_bubble_3, "field 'mTypeBubble3'"), R.id.type_bubble_3, "field 'mTypeBubble3'");
        target.mTypeBubble4 = (RadioButton) finder.castView((View)finder.findRequiredView(source, R.id.type_bubble_4, "field 'mTypeBubble4'"), R.id.type_bubble_4, "field 'mTypeBubble4'");
        target.mTypeBubble5 = (RadioButton) finder.castView((View)finder.findRequiredView(source, R.id.type_bubble_5, "field 'mTypeBubble5'"), R.id.type_bubble_5, "field 'mTypeBubble5'");
        target.mTypeBubble6 = (RadioButton) finder.castView((View)finder.findRequiredView(source, R.id.type_bubble_6, "field 'mTypeBubble6'"), R.id.type_bubble_6, "field 'mTypeBubble6'");
        target.mTypeBubble7 = (RadioButton) finder.castView((View)finder.findRequiredView(source, R.id.type_bubble_7, "field 'mTypeBubble7'"), R.id.type_bubble_7, "field 'mTypeBubble7'");
        target.mTypeBubble8 = (RadioButton) finder.castView((View)finder.findRequiredView(source, R.id.type_bubble_8, "field 'mTypeBubble8'"), R.id.type_bubble_8, "field 'mTypeBubble8'");
        target.mTypeBubble9 = (RadioButton) finder.castView((View)finder.findRequiredView(source, R.id.type_bubble_9, "field 'mTypeBubble9'"), R.id.type_bubble_9, "field 'mTypeBubble9'");
        target.mEditText = (EditText) finder.castView((View)finder.findRequiredView(source, R.id.edit_text, "field 'mEditText'"), R.id.edit_text, "field 'mEditText'");
        target.btnGoback = (ImageButton) finder.castView((View)finder.findRequiredView(source, R.id.btn_goBack, "field 'btnGoback'"), R.id.btn_goBack, "field 'btnGoback'");
    }

    /**
     * Drops every view reference that inject set; any field added to inject needs a matching line
     * here so that it is cleared too.
     */
    @Override
    public void reset(T target)
    {
        target.typeBubble = null;
        target.mTitle = null;
        target.mBtnDone = null;
        target.mTitleContainer = null;
        target.mTypeBubble1 = null;
        target.mTypeBubble2 = null;
        target.mTypeBubble3 = null;
        target.mTypeBubble4 = null;
        target.mTypeBubble5 = null;
        target.mTypeBubble6 = null;
        target.mTypeBubble7 = null;
        target.mTypeBubble8 = null;
        target.mTypeBubble9 = null;
        target.mEditText = null;
        target.btnGoback = null;
    }
}
