/*
 * Shows the two images of a VirtualFeelItem, taken from the "item" intent extra, in two stacked
 * views and crossfades between them. The images are decoded on a background thread, and each
 * decoded bitmap reaches the main thread through the handler, which puts it in the matching view.
 * When the check button finishes animating into its open state, the first image fades into the
 * second and the button is disabled. Three seconds later the button is reset and the first image
 * fades back in. Bitmaps are recycled in onStop and onDestroy, and are decoded again on restart if
 * either was recycled.
 */
package com.ralsadex.tsmart.scenes.school;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.ralsadex.tsmart.common.base.BaseAppCompatActivity;
import com.ralsadex.tsmart.common.bean.VirtualFeelItem;
import com.ralsadex.tsmart.common.ui.CheckButtonView;
import com.ralsadex.tsmart.common.ui.ImageViewTouch;
import com.ralsadex.tsmart.common.ui.ImageViewTouchBase;
import com.ralsadex.tsmart.scenes.R;

public class VirtualFeelActivity extends BaseAppCompatActivity {
	protected ImageViewTouch imageView;
    protected ImageViewTouch imageView1;
	protected CheckButtonView buttonView;

    /**
     * The item goes under the key "item", which onCreate reads back with getSerializableExtra and
     * casts to VirtualFeelItem.
     */
    public static void enter(Context context, VirtualFeelItem virtualFeelItem){
        Intent intent = new Intent(context, VirtualFeelActivity.class);
        intent.putExtra("item", virtualFeelItem);
        context.startActivity(intent);
    }
    /**
     * True while the second image is showing; setAnimator reads it to pick the fade direction, and
     * the button listener reads it to ignore an open while one is already running.
     */
    private boolean isOpen = false;
    VirtualFeelItem virtualFeelItem;
    Bitmap bitmap1;
    Bitmap bitmap2;
    /**
     * The handler is created as a field while the activity is built, so its messages are handled
     * on the main thread. A message with what 0 puts bitmap1 into imageView, 1 puts bitmap2 into
     * imageView1, and other values are ignored.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what){
                case 0:
                    imageView.setImageBitmap(bitmap1);
                    break;
                case 1:
                    imageView1.setImageBitmap(bitmap2);
            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // The activity has to be started with an "item" extra, as enter does, because the title
        // and both image resources come from it.
        virtualFeelItem =(VirtualFeelItem) getIntent().getSerializableExtra("item");
        setToolBarTitle(virtualFeelItem.getTitle());
        imageView.setDoubleTapEnabled(false);
        imageView1.setDoubleTapEnabled(false);
        imageView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_HEIGHT);
        imageView1.setDisplayType(ImageViewTouchBase.DisplayType.FIT_HEIGHT);
        // Runs after virtualFeelItem is set, because getBitmap reads the image resource ids from
        // it on the worker thread.
        decodeBitmaps();

        buttonView.setOnAnimationEndListener(new CheckButtonView.OnAnimationEndListener() {
            @Override
            public void onAnimationEnd(boolean isOpen) {
                // Only a change to open while not already open starts the show, so further
                // callbacks during the three-second window do nothing.
                if (isOpen && !VirtualFeelActivity.this.isOpen) {
                    VirtualFeelActivity.this.isOpen = true;
                    setAnimator();
                    buttonView.setEnabled(false);
                    // After 3000 ms the button is enabled and unchecked again; isOpen is cleared
                    // before setAnimator because every animation frame reads it, so the fade runs
                    // back toward the first image.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (buttonView != null) {
                                buttonView.setEnabled(true);
                                buttonView.setCheck(false);
                                VirtualFeelActivity.this.isOpen = false;
                                setAnimator();
                            }
                        }
                    }, 3000);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bitmap2 != null && !bitmap2.isRecycled()) {
            bitmap2.recycle();
        }
        if (bitmap1 != null && !bitmap1.isRecycled()) {
            bitmap1.recycle();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        imageView.setImageBitmap(null);
        imageView1.setImageBitmap(null);
        if (bitmap2 != null && !bitmap2.isRecycled()) {
            bitmap2.recycle();
        }
        if (bitmap1 != null && !bitmap1.isRecycled()) {
            bitmap1.recycle();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Both images are decoded again if either one was recycled, because decodeBitmaps always
        // loads both.
        if ((bitmap1 != null && bitmap1.isRecycled()) || (bitmap2 != null && bitmap2.isRecycled())) {
            decodeBitmaps();
        }
    }

    private void decodeBitmaps() {
        // Decoding happens off the main thread, image 0 first and then image 1, and each is posted
        // to the handler as soon as it is ready.
        new Thread(new Runnable() {
            @Override
            public void run() {
                getBitmap(0);
                getBitmap(1);
            }
        }).start();
    }

    /**
     * type is used both as the index into getImageDetail(), whose entries are passed to
     * decodeResource as resource ids, and as the message code. Type 0 fills bitmap1 and type 1
     * fills bitmap2. The options are left at their defaults, so no sampling or scaling is asked
     * for.
     */
    private void getBitmap(int type){
        BitmapFactory.Options opt = new BitmapFactory.Options();
        Bitmap bm = BitmapFactory.decodeResource(getResources(),
                virtualFeelItem.getImageDetail()[type], opt);
        if (type == 0) {
            bitmap1 = bm;
        }
        if (type == 1) {
            bitmap2 = bm;
        }
        // The bitmap field is written on the worker thread and read on the main thread once this
        // message arrives there.
        Message message = new Message();
        message.what = type;
        handler.sendMessage(message);
    }

    private void setAnimator(){
        // Animates a value from 0 to 1 over 1000 ms. When opening, imageView fades out as 1 minus
        // the value and imageView1 fades in as the value; at 0.25, for example, the alphas are
        // 0.75 and 0.25. When closing, the two roles are swapped. The incoming view is made
        // visible on the frame with value 0, and the outgoing view is set to GONE on the frame
        // with value 1.
        ValueAnimator valueAnimator = ObjectAnimator.ofFloat(0f, 1f);
        valueAnimator.setDuration(1000);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = (float) valueAnimator.getAnimatedValue();
                if (isOpen) {
                    imageView.setAlpha(1 - value);
                    imageView1.setAlpha(value);
                    if (value == 0) {
                        imageView1.setVisibility(View.VISIBLE);
                    }
                    if (value == 1) {
                        imageView.setVisibility(View.GONE);
                    }
                } else {
                    imageView1.setAlpha(1-value);
                    imageView.setAlpha(value);
                    if (value == 0) {
                        imageView.setVisibility(View.VISIBLE);
                    }
                    if (value == 1) {
                        imageView1.setVisibility(View.GONE);
                    }
                }
            }
        });
        valueAnimator.start();
    }
    @Override
    protected int getLayoutId() {
        return R.layout.scene_activity_virtual_feel;
    }

	/**
	 * Called from onCreate after super.onCreate and before any of these views is used.
	 */
	private void initView(){
        imageView = findViewById(R.id.imageView);
		imageView1 = findViewById(R.id.imageView1);
        buttonView = findViewById(R.id.btn);
    }
}
