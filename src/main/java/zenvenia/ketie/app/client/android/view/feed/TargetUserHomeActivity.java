/*
 * Opens a profile screen for a User passed in the launching Intent. create puts the user under the
 * key user. onCreate reads it back and places a UserHomeFragment for that user, built with false,
 * into fraAuthor.
 */
package zenvenia.ketie.app.client.android.view.feed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import zenvenia.ketie.app.client.android.R;
import zenvenia.ketie.app.client.android.model.user.User;
import zenvenia.ketie.app.client.android.view.user.UserHomeFragment;

public class TargetUserHomeActivity extends FragmentActivity {
    private UserHomeFragment author;
    private User user;
    public static Intent create(Context context, User user){
        Intent intent = new Intent(context, TargetUserHomeActivity.class);
        intent.putExtra("user", user);
        return intent;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_author);
        user = getIntent().getParcelableExtra("user");
        author = UserHomeFragment.newInstance(user,false);
        // replace puts a fresh fragment in the container on each onCreate, including after
        // recreation.
        getSupportFragmentManager().beginTransaction().replace(R.id.fraAuthor, author).commit();
    }
}
