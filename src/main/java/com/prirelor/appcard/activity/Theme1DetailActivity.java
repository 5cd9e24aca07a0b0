/*
 * Acts as the detail hub for theme 1. In wedding mode it shows the bride and groom photos on the
 * left and right, in the order set by IS_GROOM_FIRST, and rings whichever person is selected in
 * preferences. onClickLeft and onClickRight store a new selection and redraw the ring and header
 * through updateImageOnSelection. Otherwise the side photos are hidden, and the header uses the
 * child's first name. The buttons open programmes, gallery, venues, contacts, compliments, an RSVP
 * dialog, login and the website.
 */
package com.prirelor.appcard.activity;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prirelor.appcard.fragments.RSVPDialogFragment;
import com.prirelor.appcard.model.WeddingPerson;
import com.prirelor.appcard.utilities.Constant;
import com.prirelor.appcard.utilities.PreferenceManager;
import com.prirelor.appcard.utilities.UniversalImageDownloader;
import com.prirelor.appcard.utilities.Utility;
import com.prirelor.appcard.utilities.WFApplication;
import com.prirelor.appcard_wedding_mohit_smriti.R;

public class Theme1DetailActivity extends Activity {

    /**
     * These view fields are shared with updateImageOnSelection, so they must be assigned before it
     * runs.
     */
    TextView tvHeaderText;
    ImageView imgRight;
    ImageView imgLeft;
    ImageView imgMiddle;
    ImageView tvHeaderImage;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme1_detail);
        mContext = this;


        tvHeaderText = (TextView) findViewById(R.id.tv_header);
        tvHeaderImage = (ImageView) findViewById(R.id.header_image);
        imgLeft = (ImageView) findViewById(R.id.img_left);
        imgRight = (ImageView) findViewById(R.id.img_right);
        imgMiddle = (ImageView) findViewById(R.id.img_middle);


        ProgressBar left_prog_bar = (ProgressBar) findViewById(R.id.left_progress_bar);
        ProgressBar right_prog_bar = (ProgressBar) findViewById(R.id.right_progress_bar);


        // Both records are read in every mode, because the image URLs are taken before the mode
        // check.
        WeddingPerson bride = Utility.getBasicDetails(mContext, "bride");
        WeddingPerson groom = Utility.getBasicDetails(mContext, "groom");

        String groom_image_url = groom.getImage();
        String bride_image_url = bride.getImage();

        if (Constant.IS_WEDDING_APP) {
            imgMiddle.setVisibility(View.GONE);

            // Draws the initial highlight from the stored selection; it depends on the view
            // lookups above having run first.
            updateImageOnSelection();

            if(Constant.IS_GROOM_FIRST){
                // With the groom first, the groom's photo loads on the left and the bride's on the
                // right, and each shows its own progress bar while loading.
                new UniversalImageDownloader(mContext).setImageOnImageView(imgLeft, groom_image_url, left_prog_bar);
                new UniversalImageDownloader(mContext).setImageOnImageView(imgRight, bride_image_url, right_prog_bar);
            } else {
                new UniversalImageDownloader(mContext).setImageOnImageView(imgLeft, bride_image_url, left_prog_bar);
                new UniversalImageDownloader(mContext).setImageOnImageView(imgRight, groom_image_url, right_prog_bar);
            }
        } else {
            imgLeft.setVisibility(View.GONE);
            imgRight.setVisibility(View.GONE);
            // In child mode the middle image is only decoration, so it gets the ring shape and
            // takes no taps.
            imgMiddle.setClickable(false);

            WeddingPerson child = Utility.getBasicDetails(mContext, "child");
            // The name is split on runs of whitespace and only the first word is kept, so "First
            // Last" becomes "First" followed by a space and the details string.
            tvHeaderText.setText(child.getName().split("\\s+")[0] + " " + mContext.getResources().getString(R.string.details));
            tvHeaderImage.setVisibility(View.GONE);
            imgMiddle.setBackgroundResource(R.drawable.shape_round);
        }

        Button btnProgrammes = (Button) findViewById(R.id.btn_programs);
        Button btnGallery = (Button) findViewById(R.id.btn_gallery);
        Button btnVenues = (Button) findViewById(R.id.btn_venues);
        Button btnContact = (Button) findViewById(R.id.btn_contacts);
        Button btnComplement = (Button) findViewById(R.id.btn_complements);
        Button btnRSVP = (Button) findViewById(R.id.btn_rsvp);

        btnProgrammes.setTypeface(WFApplication.getInstance().pristina_typeface);
        btnGallery.setTypeface(WFApplication.getInstance().pristina_typeface);
        btnVenues.setTypeface(WFApplication.getInstance().pristina_typeface);
        btnContact.setTypeface(WFApplication.getInstance().pristina_typeface);
        btnComplement.setTypeface(WFApplication.getInstance().pristina_typeface);
        btnRSVP.setTypeface(WFApplication.getInstance().pristina_typeface);


        btnProgrammes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent i = new Intent(Theme1DetailActivity.this, ProgramsActivity.class);
                startActivity(i);
            }
        });

        btnVenues.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(Theme1DetailActivity.this, VenuesActivity.class);
                startActivity(i);
            }
        });

        btnContact.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent i = new Intent(Theme1DetailActivity.this,
                        ContactsActivity.class);
                startActivity(i);
            }
        });

        btnGallery.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent i = new Intent(Theme1DetailActivity.this,
                        GalleryActivity.class);
                startActivity(i);
            }
        });

        btnComplement.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent i = new Intent(Theme1DetailActivity.this,
                        ComplementActivity.class);
                startActivity(i);
            }
        });

        btnRSVP.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Uses the platform android.app FragmentManager, because this is a plain Activity
                // and not a support FragmentActivity.
                FragmentManager fragmentManager = getFragmentManager();
                RSVPDialogFragment dialogFragment = new RSVPDialogFragment();
                dialogFragment.show(fragmentManager, mContext.getResources().getString(R.string.rsvp));
            }
        });

        TextView tvPowerBy = (TextView) findViewById(R.id.tv_powerBy);
        // The powered-by label opens the login screen through the same handler as
        // onClickLoginButton.
        tvPowerBy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onClickLoginButton(v);
            }
        });

        TextView website_url = (TextView) findViewById(R.id.website_url);
        website_url.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the website address from a string resource in whatever app handles
                // ACTION_VIEW.
                Intent browserIntent = new Intent(android.content.Intent.ACTION_VIEW,Uri.parse(mContext.getResources().getString(R.string.website_url)));
                startActivity(browserIntent);
            }
        });
    }



    /**
     * Any stored value other than "bride" (matched case-insensitively) counts as the groom. The
     * ring goes on the side holding that person, and the other side's background is cleared. For
     * example, with IS_GROOM_FIRST true and "bride" stored, the right image gets the ring and the
     * header shows the bride text and icon. The stored value must not be null, or equalsIgnoreCase
     * throws.
     */
    private void updateImageOnSelection(){
        if (PreferenceManager.getCurrentPerson(mContext).equalsIgnoreCase("bride")) {
            if(Constant.IS_GROOM_FIRST){
                imgRight.setBackgroundResource(R.drawable.shape_round);
                imgLeft.setBackgroundColor(Color.TRANSPARENT);
            } else {
                imgLeft.setBackgroundResource(R.drawable.shape_round);
                imgRight.setBackgroundColor(Color.TRANSPARENT);
            }

            tvHeaderText.setText(getResources().getString(R.string.bride));
            tvHeaderImage.setImageDrawable(getResources().getDrawable(R.drawable.bride_icon));

        } else {
            if (Constant.IS_GROOM_FIRST){
                imgLeft.setBackgroundResource(R.drawable.shape_round);
                imgRight.setBackgroundColor(Color.TRANSPARENT);
            } else {
                imgRight.setBackgroundResource(R.drawable.shape_round);
                imgLeft.setBackgroundColor(Color.TRANSPARENT);
            }

            tvHeaderText.setText(getResources().getString(R.string.groom));
            tvHeaderImage.setImageDrawable(getResources().getDrawable(R.drawable.groom_icon));
        }
    }

    /**
     * The left side holds the groom when IS_GROOM_FIRST is true and the bride otherwise, so that
     * person is saved as the selection before the ring and header are redrawn.
     */
    public void onClickLeft(View view) {
        if(Constant.IS_GROOM_FIRST){
            PreferenceManager.setCurrentPerson(this, "groom");
        } else {
            PreferenceManager.setCurrentPerson(this, "bride");
        }
        updateImageOnSelection();
    }

    /**
     * Mirrors onClickLeft: the right side holds the bride when the groom is first, otherwise the
     * groom.
     */
    public void onClickRight(View view) {
        if(Constant.IS_GROOM_FIRST){
            PreferenceManager.setCurrentPerson(this, "bride");
        } else {
            PreferenceManager.setCurrentPerson(this, "groom");
        }

        updateImageOnSelection();
    }

    /**
     * Takes a View parameter so it can serve as a click handler; here it is called from the
     * powered-by label.
     */
    public void onClickLoginButton(View view){
        Intent i = new Intent(this, LoginActivity.class);
        startActivity(i);
    }

}
