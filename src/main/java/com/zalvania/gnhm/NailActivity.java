/*
 * Drives one nail-care screen through six ordered modes (clip, buff, paint, dry, decorate, clean),
 * swapping tool views into two tool layouts at each step. The current NailMode is the central
 * state: the forward and back handlers update it through nextMode or previosMode, then
 * modeWasChanged rebuilds the tools, while onTouch sends drags on the active tool to the matching
 * handler class. Nail data lives in the Nails singleton, which the handlers and the painting view
 * also read and write. Leaving the clean step shows an interstitial ad, then resets the model and
 * opens the skin tone chooser. Sharing by email, Facebook or a third helper is checked against
 * network availability first.
 */
package com.zalvania.gnhm;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.zalvania.gnhm.actionhandlers.BuffHandler;
import com.zalvania.gnhm.actionhandlers.CleanHandler;
import com.zalvania.gnhm.actionhandlers.ClipHandler;
import com.zalvania.gnhm.actionhandlers.DecorateHandler;
import com.zalvania.gnhm.actionhandlers.DryHandler;
import com.zalvania.gnhm.actionhandlers.PaintHandler;
import com.zalvania.gnhm.models.Nails;
import com.zalvania.gnhm.utils.CustomizeActivity;
import com.zalvania.gnhm.utils.NailsUtil;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.FacebookDialog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Arrays;

/**
 * The activity registers itself as the touch listener for whichever tool view the current mode
 * installs, so one onTouch serves every mode.
 */
public class NailActivity extends Activity implements View.OnTouchListener {

    /**
     * The declaration order of the constants is the step order. Both navigation methods stop at
     * the ends: previosMode of NailModeClip is NailModeClip and nextMode of NailModeClean is
     * NailModeClean, so pushNextScreen and backClick check the end modes before stepping.
     */
    public enum NailMode {
        NailModeClip, NailModeBuff, NailModePaint, NailModeDry, NailModeDecorate, NailModeClean;

        /**
         * Example: NailModeDry gives NailModePaint; NailModeClip matches no test and falls through
         * to the final NailModeClip.
         */
        public NailMode previosMode() {
            return this.equals(NailModeBuff) ? NailModeClip : this.equals(NailModePaint) ? NailModeBuff
                    : this.equals(NailModeDry) ? NailModePaint : this.equals(NailModeDecorate) ? NailModeDry
                    : this.equals(NailModeClean) ? NailModeDecorate : NailModeClip;
        }

        public NailMode nextMode() {
            return this.equals(NailModeClip) ? NailModeBuff : this.equals(NailModeBuff) ? NailModePaint
                    : this.equals(NailModePaint) ? NailModeDry : this.equals(NailModeDry) ? NailModeDecorate
                    : this.equals(NailModeDecorate) ? NailModeClean : NailModeClean;
        }
    }

    /**
     * Interstitial ad shown after drying nails and when finishing
     */
    private InterstitialAd interstitial;

    private AdView adView;
    /**
     * Singleton nail model shared with the handler classes and the painting view; this activity
     * keeps no private copy of the nail state.
     */
    private Nails nails = Nails.getInstance();
    /**
     * Current step; onTouch, modeWasChanged, customizeActivity and the navigation handlers all
     * branch on it, so it must be set before any of them runs.
     */
    NailMode nailMode;
    /**
     * Paint and decorate tool views are inflated and initialized once, then kept here and
     * reattached on later visits so their handler setup is not repeated.
     */
    RelativeLayout paintTool;
    RelativeLayout decorateTool;
    ImageButton gemsButtons[];

    /**
     * Last known positions of the buff and cotton tools, kept so that a tool is restored where the
     * user left it after switching modes; null until the mode is first entered.
     */
    private RelativeLayout.LayoutParams buffLayoutParams = null;
    private RelativeLayout.LayoutParams cottonLayoutParams = null;
    /**
     * Set only when the clean step is finished; tells the interstitial paths to open the skin tone
     * chooser instead of loading another ad.
     */
    private boolean finishAfterAd = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nail);

        // The Facebook lifecycle helper is created first because onResume, onPause,
        // onSaveInstanceState, onActivityResult and onDestroy all forward to it.
        uiHelper = new UiLifecycleHelper(this, callback);
        uiHelper.onCreate(savedInstanceState);

        nailMode = NailMode.NailModeClip;
        ((NailsApplication) getApplication()).sendEvent("Mode: " + NailMode.NailModeClip);
        // Starts with the share and save buttons hidden and the next button showing the forward
        // arrow; decorate mode switches them on.
        setDecorateViewButtons(false);
        gemsButtons = new ImageButton[32];
        // modeWasChanged installs the clip tool, and only then does customizeActivity look up the
        // clip buttons it adjusts.
        modeWasChanged();
        customizeActivity();

        adView = CustomizeActivity.loadAd(this);
        // The banner joins the button bar only after an ad loads and is taken out again on
        // failure, so no empty ad space is shown.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                LinearLayout layout = (LinearLayout) findViewById(R.id.buttonsMainLayout);

                // The parent check is needed because onAdLoaded can fire again when the ad
                // refreshes, and adding a view that already has a parent throws.
                if (adView.getParent() != layout)
                    layout.addView(adView);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                LinearLayout layout = (LinearLayout) findViewById(R.id.buttonsMainLayout);
                layout.removeView(adView);
            }

        });
        loadInterstitial();
    }

    /**
     * Resolves a resource by name at runtime; getIdentifier returns 0 when nothing matches, so a
     * misspelled or out-of-range name gives 0, not an exception.
     */
    public static int getResourceId(Context context, String name, String resourceType) {
        return context.getResources().getIdentifier(name, resourceType, context.getPackageName());
    }

    /**
     * Customize activity
     */
    public void customizeActivity() {
        // Any exception while applying the model to the views finishes the activity.
        try {
            ImageView skinImageView = (ImageView) findViewById(R.id.skinImageView);
            ImageView backgroundImageView = (ImageView) findViewById(R.id.backgroundImageView);
            ImageView shineImageView = (ImageView) findViewById(R.id.shineImageView);
            RelativeLayout rlDecorations = (RelativeLayout) findViewById(R.id.decoratesMainLayout);
            LinearLayout paintNailsLayout = (LinearLayout) findViewById(R.id.paintLayout);

            new CustomizeActivity(this).setInitialViewsParameters(nails, skinImageView, backgroundImageView,
                    shineImageView, paintNailsLayout, rlDecorations);

            // Only clip and dry need extra fixes here, because their button states depend on model
            // values that can change while another activity is open.
            if (nailMode.equals(NailMode.NailModeClip)) {
                setCorrectClipsPosition();
            } else if (nailMode.equals(NailMode.NailModeDry)) {
                ImageButton nextButton = (ImageButton) findViewById(R.id.next_btn);
                // The next button stays hidden in dry mode until the model records the nails as
                // dried.
                if (!nails.getDryed()) {
                    nextButton.setVisibility(View.GONE);
                } else {
                    nextButton.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            finish();
        }
    }

    /**
     * Set correct image for clips buttons
     */
    private void setCorrectClipsPosition() {
        // The button image follows the nail length: a length of 3 gives the name "clipbtn03_off".
        String clipBtnImg = "clipbtn0" + nails.getNailLength() + "_off"; // get correct image name
        int btnIdOff = getResourceId(this, clipBtnImg, "drawable"); // id of the correct off button image
        ImageButton growButton = (ImageButton) findViewById(R.id.growButton);
        ImageButton clipButton = (ImageButton) findViewById(R.id.clipImageButton);

        clipButton.setBackgroundResource(btnIdOff);

        // Lengths below 5 show the clip button and length 5 shows the grow button; any other
        // length leaves the visibility unchanged.
        if (nails.getNailLength() < 5) {
            clipButton.setVisibility(View.VISIBLE);
            growButton.setVisibility(View.INVISIBLE);
        } else if (nails.getNailLength() == 5) {
            clipButton.setVisibility(View.INVISIBLE);
            growButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Returning true consumes the touch so the view gets the rest of the gesture; clip mode
        // returns false even after handling the clip or grow button.
        if (nailMode == NailMode.NailModeClip) { // clip mode
            ImageButton clipButton = (ImageButton) findViewById(R.id.clipImageButton);
            ImageButton growButton = (ImageButton) findViewById(R.id.growButton);

            if (view.equals(clipButton) || view.equals(growButton)) {
                ImageView backgroundImageView = (ImageView) findViewById(R.id.backgroundImageView);
                RelativeLayout bitsLayout = (RelativeLayout) findViewById(R.id.bitsMainLayout);

                ClipHandler.clipNails(view, event, this, clipButton, growButton, backgroundImageView, bitsLayout);

            }
        } else if (nailMode == NailMode.NailModeBuff) { //buff view
            ImageView buffImageView = (ImageView) findViewById(R.id.buffImgView);
            if (view.equals(buffImageView)) {
                ImageView shineImageView = (ImageView) findViewById(R.id.shineImageView);
                RelativeLayout toolsTopLayout = (RelativeLayout) findViewById(R.id.toolsTopLayout);

                // BuffHandler keeps the tool inside the top tool area's width and height and
                // returns new layout params, or null when it did not move the tool; only non-null
                // results replace the remembered position.
                RelativeLayout.LayoutParams params = BuffHandler.buffNails(view, event, this, shineImageView,
                        toolsTopLayout.getWidth(), toolsTopLayout.getHeight());
                if (params != null)
                    buffLayoutParams = params;

                return true;
            }
        } else if (nailMode == NailMode.NailModeDecorate) {// decorations mode
            // In decorate mode every touched view is treated as a draggable gem and the event is
            // always consumed.
            DecorateHandler.moveGem(view, event);


            return true;
        } else if (nailMode == NailMode.NailModeClean) { // clean view mode
            ImageView cottonImageView = (ImageView) findViewById(R.id.cottonImgView);
            if (view.equals(cottonImageView)) {
                RelativeLayout decoratesMain = (RelativeLayout) findViewById(R.id.decoratesMainLayout);
                RelativeLayout toolsTopLayout = (RelativeLayout) findViewById(R.id.toolsTopLayout);

                // Same pattern as buffing: the cotton pad is bounded by the top tool area, and any
                // new position it returns is kept for the next visit.
                RelativeLayout.LayoutParams params = CleanHandler.cleanNails(view,
                        event, this, decoratesMain, toolsTopLayout.getWidth(), toolsTopLayout.getHeight());
                if (params != null)
                    cottonLayoutParams = params;

                return true;
            }
        }
        return false;
    }

    /**
     * Notify activity about changing nail mode
     */
    @SuppressWarnings("deprecation")
    private void modeWasChanged() {
        // Both tool layouts are emptied before each mode installs its tools, so no tool from the
        // previous mode stays on screen; this also detaches the cached paint and decorate tools so
        // they can be added again.
        RelativeLayout toolsLayout = (RelativeLayout) findViewById(R.id.toolsLayout);
        toolsLayout.removeAllViews();

        RelativeLayout toolsTopLayout = (RelativeLayout) findViewById(R.id.toolsTopLayout);
        toolsTopLayout.removeAllViews();

        if (nailMode.equals(NailMode.NailModeClip)) {
            RelativeLayout clipTool = (RelativeLayout) getLayoutInflater().inflate(R.layout.tools_clip, null);
            toolsLayout.addView(clipTool);

            ImageButton clipButton = (ImageButton) findViewById(R.id.clipImageButton);
            ImageButton growButton = (ImageButton) findViewById(R.id.growButton);

            clipButton.setOnTouchListener(this);
            growButton.setOnTouchListener(this);

            // Same button setup as setCorrectClipsPosition, repeated here because the clip tool
            // has just been inflated fresh.
            String clipBtnImg = "clipbtn0" + nails.getNailLength() + "_off"; // get correct image name
            int btnIdOff = getResourceId(this, clipBtnImg, "drawable"); // id of the correct off button image
            clipButton.setBackgroundResource(btnIdOff);

            if (nails.getNailLength() < 5) {
                clipButton.setVisibility(View.VISIBLE);
                growButton.setVisibility(View.INVISIBLE);
            } else if (nails.getNailLength() == 5) {
                clipButton.setVisibility(View.INVISIBLE);
                growButton.setVisibility(View.VISIBLE);
            }

        } else if (nailMode.equals(NailMode.NailModeBuff)) {
            RelativeLayout buffTool = (RelativeLayout) getLayoutInflater().inflate(R.layout.tools_buff, null);
            toolsLayout.addView(buffTool);

            ImageView buffImageView = (ImageView) findViewById(R.id.buffImgView);
            buffImageView.setOnTouchListener(this);

            // On the first visit the inflated view's own layout params are adjusted and stored;
            // the margins are computed from the top tool area's size minus the tool's size and
            // left margin, capped at 0.
            if (buffLayoutParams == null) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) buffImageView.getLayoutParams();
                layoutParams.rightMargin = Math.min(toolsTopLayout.getWidth() - layoutParams.width - layoutParams.leftMargin, 0);
                layoutParams.bottomMargin = Math.min(toolsTopLayout.getHeight() - layoutParams.height - layoutParams.topMargin, 0);
                buffLayoutParams = layoutParams;
            } else {
                // On later visits the stored params are applied to the newly inflated buff view,
                // which restores its last position.
                buffImageView.setLayoutParams(buffLayoutParams);
            }

        } else if (nailMode.equals(NailMode.NailModePaint)) {
            // The first visit inflates the palette and initializes PaintHandler with its scroll
            // views and size button; later visits only reattach the same view.
            if (paintTool == null) {
                paintTool = (RelativeLayout) getLayoutInflater().inflate(R.layout.tools_paint, null);
                toolsTopLayout.addView(paintTool);

                LinearLayout topScrollViewLayout = (LinearLayout) findViewById(R.id.polishTopScrollViewLayout);
                ImageView polishPaletteImageView = (ImageView) findViewById(R.id.polishPaletteImageView);
                LinearLayout buttonsLayout = (LinearLayout) findViewById(R.id.polishPaletteScrollViewLayout);
                ScrollView polishPaletteScrollView = (ScrollView) findViewById(R.id.polishPaletteScrollView);
                LinearLayout scrollsLayout = (LinearLayout) findViewById(R.id.polishScrollsLayout);
                ImageButton sizeButton = (ImageButton) findViewById(R.id.chosenSizeButton);

                PaintHandler.initPaintTools(this, scrollsLayout, polishPaletteScrollView, polishPaletteImageView,
                        topScrollViewLayout, buttonsLayout, sizeButton);
            } else {
                toolsTopLayout.addView(paintTool);
            }
            // Every entry into paint mode turns drawing on, resets the painting background and
            // reapplies the current brush; pushNextScreen and backClick turn drawing off when
            // leaving.
            nails.getPaintingView().setPaintMode(Constants.PaintMode.PaintModeDraw);
            nails.getPaintingView().setBasicBackgrount();
            PaintHandler.setBrush();
        } else if (nailMode.equals(NailMode.NailModeDry)) {
            RelativeLayout dryTool = (RelativeLayout) getLayoutInflater().inflate(R.layout.tools_dry, null);
            toolsLayout.addView(dryTool);

            // The dryer background is cleared before its layout is added, so repeated visits do
            // not stack copies.
            RelativeLayout toolsLayoutBg = (RelativeLayout) findViewById(R.id.dryToolBackground);
            toolsLayoutBg.removeAllViews();

            RelativeLayout dryToolBg = (RelativeLayout) getLayoutInflater().inflate(R.layout.tools_dry_bg, null);
            toolsLayoutBg.addView(dryToolBg);

            // The next button is hidden until DryHandler marks the nails as dried.
            ImageButton nextButton = (ImageButton) findViewById(R.id.next_btn);
            if (!nails.getDryed()) {
                nextButton.setVisibility(View.GONE);
            } else {
                nextButton.setVisibility(View.VISIBLE);
            }

        } else if (nailMode.equals(NailMode.NailModeDecorate)) {
            // As with paint, the decorate palette is built once; the share button is registered
            // for a context menu at that time.
            if (decorateTool == null) {
                decorateTool = (RelativeLayout) getLayoutInflater().inflate(R.layout.tools_decorate, null);
                toolsTopLayout.addView(decorateTool);

                registerForContextMenu(findViewById(R.id.share_btn));

                LinearLayout topScrollViewLayout = (LinearLayout) findViewById(R.id.decorateTopScrollViewLayout);
                ImageView paletteImageView = (ImageView) findViewById(R.id.decoratePaletteImageView);
                LinearLayout buttonsLayout = (LinearLayout) findViewById(R.id.decoratePaletteScrollViewLayout);
                ScrollView paletteScrollView = (ScrollView) findViewById(R.id.decoratePaletteScrollView);
                LinearLayout scrollsLayout = (LinearLayout) findViewById(R.id.decorateScrollsLayout);
                RelativeLayout decoratesMain = (RelativeLayout) findViewById(R.id.decoratesMainLayout);

                DecorateHandler.initDecorateTools(this, scrollsLayout, paletteScrollView, paletteImageView,
                        topScrollViewLayout, buttonsLayout, decoratesMain);
            } else {
                toolsTopLayout.addView(decorateTool);
            }

            // Shows the done button, share and save while decorating.
            setDecorateViewButtons(true);

            // Captures the painted nails as a bitmap at the moment decorate mode starts, so the
            // model has the finished polish image.
            setNailColorBitmap();
        } else if (nailMode.equals(NailMode.NailModeClean)) {
            RelativeLayout cleanTool = (RelativeLayout) getLayoutInflater().inflate(R.layout.tools_clean, null);
            toolsTopLayout.addView(cleanTool);

            ImageView cottonImgView = (ImageView) findViewById(R.id.cottonImgView);

            cottonImgView.setOnTouchListener(this);
            // Stores the cotton view's own params on the first visit and restores them later, like
            // the buff tool, but with no margin adjustment.
            if (cottonLayoutParams == null) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cottonImgView.getLayoutParams();
                cottonLayoutParams = layoutParams;
            } else {
                cottonImgView.setLayoutParams(cottonLayoutParams);
            }

            // A transparent paint colour plus the clean stroke makes cotton strokes erase; the
            // stroke is one sixteenth of the display width on tablets and one eighth on phones,
            // e.g. 800 gives 50 or 100.
            nails.getPaintingView().getPaint().setColor(Color.TRANSPARENT);
            float cleanWidth = Constants.kIsTabletLayout ? (Constants.kDisplayWidth / 16) : (Constants.kDisplayWidth / 8);
            nails.getPaintingView().getClean().setStrokeWidth(cleanWidth);
        }
    }

    /**
     * Renders a view into a new ARGB_8888 bitmap at its current size; the view must already be
     * measured, because createBitmap throws for a width or height of 0.
     */
    public static Bitmap loadBitmapFromView(View v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        // The view is laid out at its own size at the origin before drawing, so the bitmap's
        // top-left corner matches the view's.
        v.layout(0, 0, v.getWidth(), v.getHeight());
        v.draw(c);
        return b;
    }

    /**
     * The previous nail colour bitmap is recycled before being replaced, so only one snapshot is
     * held at a time.
     */
    private static void setNailColorBitmap() {
        if (Nails.getInstance().getNailColor() != null) {
            Nails.getInstance().getNailColor().recycle();
        }
        Nails.getInstance().setNailColor(loadBitmapFromView(Nails.getInstance().getPaintingView()));
    }

    /**
     * Handler for air dryer button
     *
     * @param v
     */
    public void dryNails(View v) {
        ImageView nailDryerImageView = (ImageView) findViewById(R.id.nailDryerImageView);
        ImageButton nextButton = (ImageButton) findViewById(R.id.next_btn);

        int nailDryerOnDrawableID = getResourceId(this, "nail_dryer_on", "drawable");
        int nailDryerOffDrawableID = getResourceId(this, "nail_dryer_off", "drawable");

        // The dryer drawables are resolved by name here and passed to DryHandler, which switches
        // between them and controls the next button.
        DryHandler.dryNails(v, this, nailDryerImageView, nextButton, nailDryerOnDrawableID, nailDryerOffDrawableID);

        // When the flag is off, this tap only switches it on, so the interstitial first appears on
        // the following tap; after that every tap tries to show it.
        if (Constants.kShowInterstitialAd) {
            showInterstitialAd();
        } else {
            Constants.kShowInterstitialAd = true;
        }
    }

    /**
     * Change buttons for decorate view
     *
     * @param decorMode
     */
    private void setDecorateViewButtons(boolean decorMode) {
        // Decorate mode gets the done image on the next button plus visible share and save
        // buttons; every other mode gets the forward arrow with both hidden.
        if (decorMode) {
            int btnIdOn = getResourceId(this, "done_btn", "drawable");

            ImageButton nextButton = (ImageButton) findViewById(R.id.next_btn);
            nextButton.setBackgroundResource(btnIdOn);
            findViewById(R.id.share_btn).setVisibility(View.VISIBLE);
            findViewById(R.id.btnSave).setVisibility(View.VISIBLE);
        } else {
            int btnIdOn = getResourceId(this, "arrow_forward", "drawable");

            ImageButton nextButton = (ImageButton) findViewById(R.id.next_btn);
            nextButton.setBackgroundResource(btnIdOn);
            findViewById(R.id.share_btn).setVisibility(View.GONE);
            findViewById(R.id.btnSave).setVisibility(View.GONE);
        }
    }

    /**
     * Share nails function
     *
     * @param v
     */
    public void shareClicked(View v) {
        showShareDialog();
    }

    /**
     * Builds a share chooser with three options; each option checks for a network connection and
     * records an analytics event, but does nothing when offline.
     */
    public void showShareDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.share);
        View dialogContent = getLayoutInflater().inflate(R.layout.share_dialog, null);
        LinearLayout email = (LinearLayout) dialogContent.findViewById(R.id.share_email);
        LinearLayout facebook = (LinearLayout) dialogContent.findViewById(R.id.share_facebook);
        LinearLayout instagram = (LinearLayout) dialogContent.findViewById(R.id.share_instagram);

        email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNetworkAvailable()) {
                    DecorateHandler.sendMail(null);
                    ((NailsApplication) getApplication()).sendEvent("Sharing by email");
                }
            }
        });
        facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNetworkAvailable()) {
                    NailActivity.this.postPhotoOnFacebook();
                    ((NailsApplication) getApplication()).sendEvent("Sharing on facebook");

                }
            }
        });
        instagram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNetworkAvailable()) {
                    DecorateHandler.shareInstagram();
                    ((NailsApplication) getApplication()).sendEvent("Sharing on instagram");
                }
            }
        });
        // The banner inside the dialog is requested only after the dialog is shown.
        AdView mAdView = (AdView) dialogContent.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();

        builder.setView(dialogContent);
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.create().show();
        mAdView.loadAd(adRequest);
    }

    public void saveNails(View v) {
        // The save dialog layout is inflated here and handed to DecorateHandler, which handles the
        // saving.
        LinearLayout saveDialog = (LinearLayout) getLayoutInflater().inflate(R.layout.save_dialog, null);
        DecorateHandler.saveNails(saveDialog);
    }

    /**
     * Handler for share menu
     *
     * @param item
     * @return true if the item was handled
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Share menu handler for the share button's context menu. When offline no item is handled
        // and an alert is shown; unknown item ids and the offline case both fall through to the
        // superclass.
        if (isNetworkAvailable()) {
            switch (item.getItemId()) {
                case R.id.mail:
                    DecorateHandler.sendMail(item);
                    return true;
                case R.id.facebook:
                    postPhotoOnFacebook();
                    return true;
                case R.id.instagram:
                    DecorateHandler.shareInstagram();
                    return true;
            }
        } else {
            new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.offline))
                    .setMessage(getResources().getString(R.string.check_connection))
                    .setPositiveButton(getResources().getString(R.string.btnMessageOK), null).show();
        }
        return super.onContextItemSelected(item);
    }

    /**
     * Verify do we have internet connection or not?
     *
     * @return true if user is now connected to the Internet
     */
    private boolean isNetworkAvailable() {
        // getActiveNetworkInfo returns null when no network is active, which counts as offline the
        // same as a connection that exists but is not connected.
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        MenuInflater inflater = getMenuInflater();
        // Fills the share button's context menu from the share menu resource; the items are
        // handled in onContextItemSelected.
        inflater.inflate(R.menu.share, menu);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refreshes the views from the model after returning from another activity, then passes
        // the result to the Facebook helper so share dialog results reach dialogCallback.
        customizeActivity();
        uiHelper.onActivityResult(requestCode, resultCode, data, dialogCallback);
    }

    /**
     * Handler to show next part of applications
     *
     * @param v
     */
    @SuppressWarnings("deprecation")
    public void pushNextScreen(View v) {
        playNextScreenAudio();

        // Leaving each mode undoes that mode's setup first: paint stops drawing, dry stops any
        // running dryer and clears its background, and decorate restores the normal buttons. The
        // clean step does not advance but ends the session through the ad.
        if (!nailMode.equals(NailMode.NailModeClean)) {
            if (nailMode.equals(NailMode.NailModePaint)) {
                nails.getPaintingView().setPaintMode(Constants.PaintMode.PaintModeNone);
            } else if (nailMode.equals(NailMode.NailModeDry)) {
                RelativeLayout toolsLayoutBg = (RelativeLayout) findViewById(R.id.dryToolBackground);
                toolsLayoutBg.removeAllViews();
                if (DryHandler.nailsAreDrying()) {
                    DryHandler.stopDrying();
                }
            } else if (nailMode.equals(NailMode.NailModeDecorate)) {
                setDecorateViewButtons(false);
            }
            nailMode = nailMode.nextMode();
            ((NailsApplication) getApplication()).sendEvent("Mode: " + nailMode);
            modeWasChanged();
        } else {
            finishAfterAd = true;
            // If no interstitial is loaded, showInterstitialAd opens the skin tone chooser at
            // once; otherwise the ad listener does it when the ad closes.
            showInterstitialAd();
        }
    }

    private void openSkintoneChooser() {
        // The nail model is reset to defaults before the chooser starts, and this activity
        // finishes so it is not left on the back stack.
        new NailsUtil(NailActivity.this, Nails.getInstance()).setDefaultModel();

        Intent i = new Intent(getBaseContext(), ChooseSkintoneActivity.class);
        startActivityForResult(i, 0);
        finish();
    }

    /**
     * Opens the saved nails list; the result comes back through onActivityResult, which refreshes
     * the views.
     */
    public void startListActivity(View v) {
        Intent intent = new Intent(getBaseContext(), NailsListActivity.class);
        startActivityForResult(intent, 0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean state = false;
        // The back key uses the same path as the on-screen back button and is always consumed;
        // other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            playNextScreenAudio();
            backClick(null);
            state = true;
        } else {
            state = super.onKeyDown(keyCode, event);
        }
        return state;
    }

    /**
     * Handler to show previous part of application
     *
     * @param v
     */
    public void backClick(View v) {
        playNextScreenAudio();
        // Stepping back mirrors pushNextScreen's cleanup. Leaving dry mode also makes the next
        // button visible again, because dry mode may have hidden it.
        if (!nailMode.equals(NailMode.NailModeClip)) {
            if (nailMode.equals(NailMode.NailModePaint)) {
                nails.getPaintingView().setPaintMode(Constants.PaintMode.PaintModeNone);
            } else if (nailMode.equals(NailMode.NailModeDry)) {
                findViewById(R.id.next_btn).setVisibility(View.VISIBLE);
                if (DryHandler.nailsAreDrying()) {
                    DryHandler.stopDrying();
                }
                RelativeLayout toolsLayoutBg = (RelativeLayout) findViewById(R.id.dryToolBackground);
                toolsLayoutBg.removeAllViews();
            } else if (nailMode.equals(NailMode.NailModeDecorate)) {
                setDecorateViewButtons(false);
            }

            nailMode = nailMode.previosMode();
            ((NailsApplication) getApplication()).sendEvent("Mode: " + nailMode);

            modeWasChanged();
        } else {
            // Going back from the first step returns to the skin tone chooser without resetting
            // the nail model, unlike openSkintoneChooser.
            Intent i = new Intent(getBaseContext(), ChooseSkintoneActivity.class);
            startActivityForResult(i, 0);
            finish();
        }
    }

    private void playNextScreenAudio() {
        // When playSound reports failure, the sounds are initialized for later calls; this call
        // does not play the sound again.
        if (!Sounds.getInstance().playSound(Sounds.SOUND_NEXT_SCREEN, getBaseContext())) {
            Sounds.getInstance().initSounds(getBaseContext());
        }
    }

    @Override
    public void onDestroy() {
        // The banner is destroyed before the activity; the Facebook helper is notified after
        // super.onDestroy.
        if (adView != null) {
            adView.removeAllViews();
            adView.destroy();
        }
        super.onDestroy();
        uiHelper.onDestroy();
    }

    @Override
    public void onPause() {
        // The banner is paused before super.onPause and resumed after super.onResume, so it runs
        // only while the activity is in the foreground.
        if (adView != null)
            adView.pause();
        super.onPause();
        uiHelper.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        uiHelper.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the Facebook helper save its session and pending dialog state along with the
        // activity's.
        uiHelper.onSaveInstanceState(outState);
    }

    /**
     * Handler for a chosen pen size; applies it and closes the size chooser.
     *
     * @param v
     */
    public void penSizeChanged(View v) {
        // Applies the chosen size through PaintHandler, then collapses the size chooser without
        // needing a view.
        PaintHandler.penSizeChanged(v);
        closeChangeSizeView(null);
    }

    /**
     * Handler to shows buttons for choosing the pen size.
     *
     * @param v
     */
    public void changePenSize(View v) {
        // The open and closed pen frames are switched in opposite directions, so only one is
        // visible at a time.
        findViewById(R.id.penFrameClosedView).setVisibility(View.GONE);
        findViewById(R.id.penFrameOpenView).setVisibility(View.VISIBLE);
    }

    /**
     * Close view for choosing pen size.
     *
     * @param v
     */
    public void closeChangeSizeView(View v) {
        findViewById(R.id.penFrameClosedView).setVisibility(View.VISIBLE);
        findViewById(R.id.penFrameOpenView).setVisibility(View.GONE);
    }

    private UiLifecycleHelper uiHelper;

    /**
     * The Facebook session callback is required by UiLifecycleHelper but ignores every state
     * change.
     */
    private Session.StatusCallback callback = new Session.StatusCallback() {
        @Override
        public void call(Session session, SessionState state, Exception exception) {
        }
    };

    /**
     * Receives share dialog results routed through onActivityResult; both outcomes are only
     * logged.
     */
    private FacebookDialog.Callback dialogCallback = new FacebookDialog.Callback() {
        @Override
        public void onError(FacebookDialog.PendingCall pendingCall, Exception error, Bundle data) {
            Log.d("HelloFacebook", String.format("Error: %s", error.toString()));
        }

        @Override
        public void onComplete(FacebookDialog.PendingCall pendingCall, Bundle data) {
            Log.d("HelloFacebook", "Success!");
        }
    };

    /**
     * Load interstitial ad and set an ad listener
     */
    public void loadInterstitial() {
        // A fresh InterstitialAd is created and requested at startup so one may be ready when
        // dryNails or the end of the clean step calls showInterstitialAd.
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getResources().getString(R.string.interstitialUnitID));

        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // After the final ad closes the session ends; otherwise another ad is requested.
                if (finishAfterAd) {
                    openSkintoneChooser();
                } else {
                    // Load new interstitial because old one becomes invalid
                    requestNewInterstitial();
                }
            }
        });

        requestNewInterstitial();
    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest);
    }

    /**
     * If interstitial is loaded show it. If not and the activity should finish, open the skin tone chooser.
     */
    public void showInterstitialAd() {
        // An ad that has not loaded is skipped silently, except at the end of the session, where
        // the chooser opens without waiting.
        if (interstitial.isLoaded()) {
            interstitial.show();
        } else {
            if (finishAfterAd) {
                openSkintoneChooser();
            }
        }
    }

    private com.facebook.widget.FacebookDialog.PhotoShareDialogBuilder createShareDialogBuilderForPhoto(
            Bitmap... photos) {
        // Wraps any number of bitmaps into a photo share builder for the Facebook share dialog.
        return new FacebookDialog.PhotoShareDialogBuilder(this).addPhotos(Arrays.asList(photos));
    }

    private void postPhotoOnFacebook() {
        // The screenshot is taken before the capability check, so it is taken even when the share
        // dialog cannot be shown.
        Bitmap image = DecorateHandler.makeScreenshot();

        boolean canPresentShareDialogWithPhotos = FacebookDialog.canPresentShareDialog(this,
                FacebookDialog.ShareDialogFeature.PHOTOS);
        if (canPresentShareDialogWithPhotos) {
            FacebookDialog shareDialog = createShareDialogBuilderForPhoto(image).build();
            // Tracking the pending call lets the helper match the dialog's result in
            // onActivityResult.
            uiHelper.trackPendingDialogCall(shareDialog.present());
        } else {
            // Without photo sharing support, an alert offers to open the store page for the
            // Facebook app; cancelling does nothing.
            new AlertDialog.Builder(this)
                    .setTitle("Facebook app not installed")
                    .setMessage("Please install native Facebook app for sharing")
                    .setPositiveButton("Install", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
                                    + "com.facebook.katana")));
                        }
                    }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }// do nothing
            }).setIcon(android.R.drawable.ic_dialog_alert).show();
        }
    }
}
