/*
 * Works like SplashActivity: it hosts one fragment container under a four-item bottom menu, shows
 * Splash and prepares the database in onCreate, and swaps HomePage or MoreApps fragments in
 * through showFragment on menu taps. Back handling differs in three ways. Offline with no session
 * value, it shows the close dialog whatever the back-stack size. On the last back-stack entry it
 * also hides the menu bar. Its enterValue check reads SplashActivity's static field. Its static
 * menu fields are its own and are separate from SplashActivity's fields of the same names.
 */
package com.it.cbse;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.it.cbse.dao.DataBaseHelper;
import com.it.cbse.utils.AppConstants;
import com.it.cbse.utils.AppSession;
import com.it.cbse.view.OnDialogConfirmListenerRate;

import java.io.IOException;

public class SplashActivityNew extends AppCompatActivity implements View.OnClickListener,AppConstants
{
    /**
     * Menu bar holder, hidden in onCreate and hidden again when back returns to HomeSuggestionNew.
     */
    public static LinearLayout llMenu;
    /**
     * While false, back presses do nothing unless the device is offline with no session value;
     * onCreate resets it to false.
     */
    public static boolean isNext=false;
    /**
     * Set to true just before the back handler shows HomeSuggestionNew; nothing in this class
     * reads it.
     */
    public static boolean from=false;
    /**
     * Items in the order books, solution, notes, settings, matching menuIcon index for index.
     */
    public static TextView[] menuArray=new TextView[4];
    /**
     * Index of the highlighted item, 0 to 3, used both to reset the old item and to style the new
     * one.
     */
    public static int position=0;
    /**
     * Not read by onBackPressed here, which checks SplashActivity.enterValue instead.
     */
    public static int enterValue=0;
    public static int[] menuIcon;

    static
    {
        // Inactive icons that onClick uses to restore the previously highlighted item.
        menuIcon=new int[]{R.drawable.menu_books,R.drawable.menu_solution,R.drawable.menu_notes,R.drawable.menu_settings};
    }

    /**
     * Its getAdd result being null, together with no network, sends back presses to the close
     * dialog.
     */
    private AppSession appSession;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Same layout as SplashActivity, so the same view ids resolve below; it must be set before
        // findViewById.
        setContentView(R.layout.activity_splash);

       appSession=new AppSession(SplashActivityNew.this);
        llMenu=(LinearLayout)findViewById(R.id.ll_menu);
        llMenu.setVisibility(View.GONE);

        menuArray[0] = (TextView)findViewById(R.id.tv_books);
        menuArray[1] =(TextView)findViewById(R.id.tv_solution);
        menuArray[2] =(TextView)findViewById(R.id.tv_notes);
        menuArray[3] =(TextView)findViewById(R.id.tv_settings);
        // Every item shares this activity as its listener; onClick tells them apart by view id.
        for(int i=0; i<4;i++)
            menuArray[i].setOnClickListener(this);

        // Books starts highlighted with its active icon and 14sp text but keeps its layout
        // background.
        position=0;
        menuArray[position].setCompoundDrawablesWithIntrinsicBounds( null, ContextCompat.getDrawable(SplashActivityNew.this, R.drawable.menu_active_books), null,null);
        menuArray[position].setTextColor(getResources().getColor(R.color.white));
        menuArray[position].setTextSize(14.0f);

        // Back presses while online are ignored until isNext becomes true.
        isNext=false;
        showFragment(new Splash(),"Splash");

        try
        {
            // An IOException from createDataBase is only printed, and startup continues.
            DataBaseHelper myDbHelper=new DataBaseHelper(SplashActivityNew.this);
            myDbHelper.createDataBase();
        }
        catch (IOException ioe)
        {
            ioe.printStackTrace();
        }
    }
    /**
     * Replaces the container content with a fade and no back-stack entry; commitAllowingStateLoss
     * does not throw after state has been saved, but the change may be lost on restore.
     */
    private void showFragment(Fragment targetFragment, String className) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out).replace(R.id.container, targetFragment, className);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        // Offline with no session value, the close dialog appears on every back press and nothing
        // is popped, even with entries on the back stack.
        if(!isNetworkAvailable() && appSession.getAdd()==null){
            dialogConfirm(this, getString(R.string.confirm), getResources().getString(R.string.do_you_want_to_close_the_app), new OnDialogConfirmListenerRate() {
                @Override
                public void onYes() {
                    dialog.dismiss();
                    finish();
                    System.exit(0);
                }

                @Override
                public void onRateUs() {
                    Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.play_store_link)));
                    startActivity(myIntent);
                }

                @Override
                public void onNo() {
                    dialog.dismiss();
                }
            });
        }
        else
        if (isNext) {
            // Reads SplashActivity.enterValue, not this class's own field, so only a value of 0
            // there lets the pop logic run.
            if (SplashActivity.enterValue == 0) {
                FragmentManager manager = getSupportFragmentManager();
                manager.findFragmentById(R.id.container);
                try {
                    if (manager.getBackStackEntryCount() > 0) {
                        Log.i("stack_count", "________________" + manager.getBackStackEntryCount());
                        // On the last entry it hides the menu bar, pops, and shows
                        // HomeSuggestionNew. With more entries it pops one (3 becomes 2). With
                        // none, the default back handling finishes the activity.
                        if (manager.getBackStackEntryCount() == 1) {
                            from = true;
                            llMenu.setVisibility(View.GONE);
                            manager.popBackStack();
                            showFragment(new HomeSuggestionNew(), "HomeSuggestionNew");
                        } else manager.popBackStack();
                    } else {
                        manager.popBackStack();
                        super.onBackPressed();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Kept in a field so the callbacks created in onBackPressed can dismiss it.
     */
    Dialog dialog;
    /**
     * Shows a non-cancelable dialog, so only its Yes, No and rate-us buttons close it; a later
     * call replaces the field with a new dialog.
     */
    public void dialogConfirm(Context context, String title, String message, final OnDialogConfirmListenerRate listener) {

        dialog = new Dialog(context);
        Window window = dialog.getWindow();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // requestWindowFeature must come before setContentView, or Android rejects it.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_box_rate_us);
        window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView tvTitle = (TextView) window.findViewById(R.id.tv_title);
        tvTitle.setText(title);

        TextView tvMessage = (TextView) window.findViewById(R.id.tv_message);
        // Renders the message as HTML; a null message becomes the text "null" through the
        // concatenation.
        tvMessage.setText(Html.fromHtml("" + message));
        tvMessage.setMovementMethod(new ScrollingMovementMethod());

        TextView tvYes = (TextView) window.findViewById(R.id.tv_yes);
        TextView tvNo = (TextView) window.findViewById(R.id.tv_no);
        TextView tvRateUs = (TextView) window.findViewById(R.id.tv_rate_us);

        // Yes calls onYes before dismissing; from onBackPressed that exits the process first.
        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onYes();
                dialog.dismiss();
            }
        });

        tvNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onNo();
                dialog.dismiss();
            }
        });

        // Rate-us calls onNo, which dismisses the dialog, and then opens play_store_link with
        // ACTION_VIEW; onRateUs is not called from here.
        tvRateUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onNo();
                Intent myIntent=new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.play_store_link)));
                startActivity(myIntent);
            }
        });

        dialog.show();
    }

    private ConnectivityManager cm;
    /**
     * True only for an active, connected network; no active network or any exception yields false.
     */
    public  boolean isNetworkAvailable() {

        try {
            cm = (ConnectivityManager)SplashActivityNew.this.getSystemService(CONNECTIVITY_SERVICE);
            NetworkInfo netInfo=cm.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnected())
                return true;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onClick(View v)
    {
        Fragment fragment=new HomePage();
        // Resets the current item to the inactive style: menuIcon icon, 12sp, colorPrimary. For
        // example, moving from settings (3) to solution leaves menuArray[3] with menu_settings,
        // and menuArray[1] gets menu_active_solution at 14sp.
        menuArray[position].setCompoundDrawablesWithIntrinsicBounds( null, ContextCompat.getDrawable(SplashActivityNew.this, menuIcon[position]), null, null);
        menuArray[position].setTextColor(getResources().getColor(R.color.white));
        menuArray[position].setTypeface(menuArray[position].getTypeface(), Typeface.NORMAL);
        menuArray[position].setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        menuArray[position].setTextSize(12.0f);

        switch (v.getId())
        {
            // position is set before the highlight lines, which index menuArray by it; HomePage
            // gets type "books".
            case R.id.tv_books: position=0;
                Bundle bundle =new Bundle();
                bundle.putString("type","books");
                fragment.setArguments(bundle);
                showFragment(fragment,"HomePage");
                menuArray[position].setCompoundDrawablesWithIntrinsicBounds( null, ContextCompat.getDrawable(SplashActivityNew.this, R.drawable.menu_active_books), null,null);
                menuArray[position].setTextColor(getResources().getColor(R.color.white));
                menuArray[position].setTypeface(menuArray[position].getTypeface(), Typeface.NORMAL);
                menuArray[position].setTextSize(14.0f);
                menuArray[position].setBackgroundColor(getResources().getColor(R.color.selected_background));
                break;

            case R.id.tv_solution: position=1;
                Bundle bundle1 =new Bundle();
                bundle1.putString("type","solution");
                fragment.setArguments(bundle1);
                showFragment(fragment,"HomePage");
                menuArray[position].setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(SplashActivityNew.this, R.drawable.menu_active_solution), null,null);
                menuArray[position].setTextColor(getResources().getColor(R.color.white));
                menuArray[position].setTypeface(menuArray[position].getTypeface(), Typeface.NORMAL);
                menuArray[position].setTextSize(14.0f);
                menuArray[position].setBackgroundColor(getResources().getColor(R.color.selected_background));
                break;


            case R.id.tv_notes: position = 2;
                Bundle bundle3 =new Bundle();
                bundle3.putString("type","notes");
                fragment.setArguments(bundle3);
                showFragment(fragment,"HomePage");
                menuArray[position].setCompoundDrawablesWithIntrinsicBounds( null, ContextCompat.getDrawable(SplashActivityNew.this, R.drawable.menu_active_notes), null,null);
                menuArray[position].setTextColor(getResources().getColor(R.color.white));
                menuArray[position].setTypeface(menuArray[position].getTypeface(), Typeface.NORMAL);
                menuArray[position].setTextSize(14.0f);
                menuArray[position].setBackgroundColor(getResources().getColor(R.color.selected_background));
                break;

            case R.id.tv_settings: position=3;
                Bundle bundle4 =new Bundle();
                bundle4.putString("type","video");
                // Settings uses MoreApps with type "video" and reuses the "HomePage" tag; the
                // HomePage built above is left unused for this case.
                Fragment fragmentSetting=new MoreApps();
                fragmentSetting.setArguments(bundle4);
                showFragment(fragmentSetting,"HomePage");
                menuArray[position].setCompoundDrawablesWithIntrinsicBounds( null, ContextCompat.getDrawable(SplashActivityNew.this, R.drawable.menu_active_setting), null,null);
                menuArray[position].setTextColor(getResources().getColor(R.color.white));
                menuArray[position].setTypeface(menuArray[position].getTypeface(), Typeface.NORMAL);
                menuArray[position].setTextSize(14.0f);
                menuArray[position].setBackgroundColor(getResources().getColor(R.color.selected_background));
                break;
        }
    }
}
