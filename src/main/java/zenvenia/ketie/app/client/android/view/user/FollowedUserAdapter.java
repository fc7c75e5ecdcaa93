/*
 * Shows users as RecyclerView rows, each with an avatar, nickname, hot marker and follow checkbox.
 * onCreateViewHolder and onBindViewHolder hand off to createUserViewHolder and bindUser. The
 * adapter loads the avatar image, and the holder then fills the text, colours and checkbox from
 * the User. A tap on the checkbox sends a follow request through UserCenterService, with a
 * FollowCallback that updates the same holder. A tap anywhere else on the row goes to the
 * ItemClickListener.
 */
package zenvenia.ketie.app.client.android.view.user;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import zenvenia.ketie.app.client.android.R;
import zenvenia.ketie.app.client.android.util.BaseImageAdapter;
import zenvenia.ketie.app.client.android.model.user.User;
import zenvenia.ketie.app.client.android.network2.ServiceFactory;
import zenvenia.ketie.app.client.android.network2.service.UserCenterService;
import zenvenia.ketie.app.client.android.h.Logger;

/**
 * 关注的人的adapter
 */
public class FollowedUserAdapter extends BaseImageAdapter {

    private final String tag = FollowedUserAdapter.class.getName();

    public FollowedUserAdapter(Context context, ItemClickListener itemClickListener) {
        super(context, itemClickListener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createUserViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindUser((FollowedUserViewHolder) holder, position);
    }

    public FollowedUserViewHolder createUserViewHolder(ViewGroup parent, int viewType) {

        // With a null root, any width and height set on the layout's root element are not applied
        // to the inflated view.
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_followed, null, false);

        // clickListener is not declared in this class; it is the ItemClickListener held by
        // BaseImageAdapter, and every holder gets the same one.
        return new FollowedUserViewHolder(view, clickListener);
    }

    public void bindUser(FollowedUserViewHolder holder, int position) {
        // Items are cast to User, so getItems() must hold only User objects, or this line throws
        // ClassCastException.
        User followedUser = (User) getItems().get(position);
        // The avatar is requested as ALPHA_8, which keeps one byte per pixel. It is resized to
        // 80x80 pixels, and avatar_round is shown until the image arrives.
        load(Uri.parse(followedUser.getHeadimg()))
                .config(Bitmap.Config.ALPHA_8)
                .resize(80, 80)
                .placeholder(R.drawable.avatar_round)
                .into(holder.avatarView);
        holder.bindUser(followedUser);
    }

    /**
     * Holds one row's views and its bound User. The same listener is set on the whole row and on
     * the follow checkbox, and onClick tells the two apart by view id.
     */
    public static final class FollowedUserViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * Used as the Logger tag by bindUser here and by FollowCallback.end().
         */
        String tag = FollowedUserViewHolder.class.getName();
        /**
         * Set by bindUser, and read and changed by FollowCallback after a follow reply. It is null
         * until the first bind.
         */
        User user;
        public final CheckBox followCheckBox;
        public final ImageView avatarView;
        public final ImageView hotIcon;
        public final TextView nickNameView;
        public final TextView hotManLabel;
        private final ItemClickListener itemClickListener;

        FollowedUserViewHolder(View itemView, ItemClickListener itemClickListener) {
            super(itemView);
            followCheckBox = (CheckBox) itemView.findViewById(R.id.ivIsFocus);
            hotManLabel = (TextView) itemView.findViewById(R.id.tvHotMan);
            avatarView = (ImageView) itemView.findViewById(R.id.ivHead);
            hotIcon = (ImageView) itemView.findViewById(R.id.isHotMan);
            nickNameView = (TextView) itemView.findViewById(R.id.tvNickName);
            this.itemView.setOnClickListener(this);
            followCheckBox.setOnClickListener(this);
            this.itemClickListener = itemClickListener;
        }

        /**
         * Only a value of exactly 1 counts. ishot 1 gives the hot style and followed 1 checks the
         * box. Any other value gives the plain style and an unchecked box; for example, followed 2
         * leaves the box unchecked.
         */
        public void bindUser(User user) {
            this.user = user;
            String headImg = this.user.getHeadimg();
            String nickName = this.user.getNickname();
            int isHot = this.user.getIshot();
            int isFollowed = this.user.getFollowed();
            Context ctx = itemView.getContext();
            nickNameView.setText(nickName);
            if (isHot == 1) {//是热人
                // hot_man and unhot_man are string resources holding colour text. Color.parseColor
                // throws IllegalArgumentException if the text cannot be parsed.
                hotManLabel.setTextColor(Color.parseColor(ctx.getString(R.string.hot_man)));
                hotIcon.setBackgroundResource(R.drawable.ic_hotman_checked);
            } else {
                hotIcon.setBackgroundResource(R.drawable.ic_hotman_normal);
                hotManLabel.setTextColor(Color.parseColor(ctx.getString(R.string.unhot_man)));
            }
            // Both branches set the box explicitly because holders are reused. Without this, a box
            // left checked for an earlier user would stay checked for the next one.
            if (isFollowed == 1) {//已关注
                followCheckBox.setChecked(true);
            } else {
                followCheckBox.setChecked(false);
            }
            Logger.debug(tag, "0" + followCheckBox.isChecked());
        }

        @Override
        public void onClick(View v) {
            // A CheckBox toggles itself before onClick runs. The request sends only the uid, not
            // that new state, and FollowCallback then sets the box to match.
            if (v.getId() == R.id.ivIsFocus) {
                ServiceFactory.create(UserCenterService.class).follow(user.getUid(), new FollowCallback(this, v));
            } else {
                // getAdapterPosition() returns RecyclerView.NO_POSITION (-1) while a row is being
                // removed, and the listener receives that value unchanged.
                itemClickListener.onItemClick(this, getAdapterPosition());
            }
        }

    }
}
