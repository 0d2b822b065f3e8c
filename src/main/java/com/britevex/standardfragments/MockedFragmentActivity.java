/*
 * Base activity for the app's screens. onCreate registers it with the instance holder and, for a
 * non-zero getLayoutResource, sets the layout and installs its toolbar as the action bar. The
 * options menu is inflated from menuResourceId minus the hidden ids, and the home, apply, cancel
 * and help items route to overridable hooks. Activity starts, results and finish go to
 * ActivityInterceptor when its instance is set, and to the framework otherwise. The static
 * advertisements object, if set, follows pause, resume and destroy, and the banner is shown once
 * per activity.
 */
package com.britevex.standardfragments;

import com.britevex.R;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.britevex.singletons.InstanceHolder;

import java.util.HashSet;

public abstract class MockedFragmentActivity extends AppCompatActivity {
    /**
     * Shared by every instance; while it is null, all ad calls are skipped.
     */
    public static Advertisements advertisements = null;
    protected boolean advertisementAdded = false;
    /**
     * Zero means no options menu, and onCreateOptionsMenu then returns false.
     */
    protected int menuResourceId = 0;
    /**
     * Zero makes onHelp do nothing, because UrlOpener returns early on a zero resource.
     */
    protected int helpResourceId = 0;

    /**
     * Ids removed from the menu each time it is built; changed through setMenuVisible.
     */
    HashSet<Integer> menuInvisible = new HashSet<Integer>();

    protected abstract int getLayoutResource();

    AppIcon appIconMode = AppIcon.NO_ACTION;

    protected void changeUiTo(int layoutResource) {
        this.setContentView(layoutResource);

        final Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        // Layouts without a toolbar view keep whatever action bar the theme supplies.
        if(toolbar != null) {
            try {
                // setSupportActionBar throws IllegalStateException when the window already
                // supplies an action bar.
                setSupportActionBar(toolbar);
            } catch (Throwable t) {
                // Keep the default action bar if the toolbar cannot be set.
            }
        }
    }

    /**
     * The menu from the last successful build; it is null before that and when no menu resource is
     * set, so findMenuItem then returns null.
     */
    protected Menu theMenu = null;

    public MenuItem findMenuItem(int id) {
        if (theMenu == null) return null;
        return theMenu.findItem(id);
    }

    @SuppressWarnings("unchecked")
    public <Type extends View> Type findView(int  id) {
        // The cast is unchecked, so a view of another type fails with ClassCastException where the
        // caller assigns it, not here.
        View view = findViewById(id);
        if (view == null) return null;
        return (Type)view;
    }

    @SuppressWarnings("unchecked")
    protected <Type extends View> Type findView(View viewHolder, int id) {
        View view = viewHolder.findViewById(id);
        if (view == null) return null;
        return (Type)view;
    }

    @Override public void finish() {
        // When intercepted, the finish is recorded and still performed.
        if (ActivityInterceptor.getInstance() != null)
            ActivityInterceptor.getInstance().markFinished();

        super.finish();
    }

    protected int getIntExtra(String name, int theDefault) {
        Intent intent = getIntent();
        if (intent != null) return intent.getIntExtra(name,theDefault);
        return theDefault;
    }

    public HashSet<Integer> getMenuInvisible() {
        return menuInvisible;
    }

    protected String getStringExtra(String name) {
        // Never returns null: a missing or null extra gives "".
        String result = getStringExtra(name,"");
        if (result == null) return "";
        else return result;
    }

    protected String getStringExtra(String name, String theDefault) {
        Intent intent = getIntent();

        if (intent == null) return theDefault;

        // A present extra holding null or a non-string value keeps the default.
        if (intent.hasExtra(name)) {
            String result = intent.getStringExtra(name);
            if (result != null) theDefault = result;
        }

        return theDefault;
    }

    public void launchActivity (Class<?> classToStart) {
        Intent intent = new Intent(this,classToStart);
        startActivity(intent);
    }

    public void launchActivity (Class<?> classToStart, int requestCode) {
        Intent intent = new Intent(this,classToStart);
        startActivityForResult(intent, requestCode);
    }

    protected void onApply() {
    }

    protected void onCancel() {
        // Uses setResult rather than setResultCode, so the cancelled code always reaches the
        // framework; the interceptor sees only the finish.
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered before the layout is set, and unregistered in onDestroy.
        InstanceHolder.getInstance().register(this);

        final int layoutResource = getLayoutResource();
        // Zero skips the content view; StartOnceActivity relies on this.
        if (layoutResource != 0) {
            changeUiTo(layoutResource);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Cleared first so findMenuItem returns null if no menu gets built.
        theMenu = null;

        if (menuResourceId == 0) return false;

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(menuResourceId,menu);
        // Hidden items are removed after inflation on every rebuild, so an id made visible again
        // by setMenuVisible reappears.
        for (int hiddenItemID: this.menuInvisible)
        {
            menu.removeItem(hiddenItemID);
        }

        theMenu = menu;

        return true;
    }

    @Override protected void onDestroy() {
        super.onDestroy();

        InstanceHolder.getInstance().unregister(this);

        if (advertisements != null) advertisements.destroy();
    }

    protected void onHelp() {
        UrlOpener.openUrlFromResource(this, helpResourceId);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if  (keyCode == KeyEvent.KEYCODE_MENU && "LGE".equalsIgnoreCase(Build.BRAND))
            return true; // LG devices: the menu key is handled in onKeyUp
        else return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Opens the options menu explicitly on key-up, pairing with the key-down that onKeyDown
        // consumes for the same brand.
        if  (keyCode == KeyEvent.KEYCODE_MENU && "LGE".equalsIgnoreCase(Build.BRAND)) {
            this.openOptionsMenu();
            return true;
        }
        else return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes only after setActionbarActions ran with BACK while an action bar existed;
        // other modes fall through.
        if (appIconMode == AppIcon.BACK && item.getItemId() == android.R.id.home) {
            // ActionBar backbutton
            finish();
            return true;
        }

        if(item.getItemId() == R.id.menu_apply) {
            onApply();
        } else if(item.getItemId() == R.id.menu_cancel) {
            onCancel();
        } else if(item.getItemId() == R.id.menu_help) {
            onHelp();
        }

        // Apply, cancel and help still pass to the superclass after their hook runs, and its
        // result is returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (advertisements != null) advertisements.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (advertisements == null) return;

        if (!advertisementAdded) {
            // The banner goes onto the window's root view once per activity; later resumes only
            // call resume.
            View rootView = findViewById(android.R.id.content).getRootView();
            advertisements.showBanner(rootView, this);

            advertisementAdded = true;
        }

        advertisements.resume();
    }

    public void provideActivityResult(int requestCode, int resultCode, Intent data) {
        // Lets outside code deliver a result into the protected onActivityResult.
        onActivityResult(requestCode, resultCode, data);
    }

    protected void setActionbarActions(ShowTitle showTitle, AppIcon appIcon) {
        // showHomeAsUp only decides whether the title is shown, while the up arrow follows
        // appIcon; TITLE_HIDDEN with BACK, for example, shows an arrow and no title.
        boolean showHomeAsUp = (showTitle == ShowTitle.TITLE_VISIBLE);
        boolean showUpButton = (appIcon == AppIcon.BACK);

        ActionBar actionBar = getSupportActionBar();
        // Without an action bar nothing is applied and appIconMode keeps its previous value, so
        // home clicks do not finish.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(showUpButton);
            actionBar.setDisplayShowTitleEnabled(showHomeAsUp);
            // ACTIONBAR_HIDDEN also turns the title off, because only TITLE_VISIBLE enables it.
            if (showTitle == ShowTitle.ACTIONBAR_HIDDEN) actionBar.hide();
            appIconMode = appIcon;
        }
    }

    public void setHelpResourceId(int helpResourceId) {
        this.helpResourceId = helpResourceId;
    }

    public void setMenuResourceId(int menuResourceId) {
        this.menuResourceId = menuResourceId;
    }

    public void setMenuVisible(int menuID, boolean visible) {
        if (visible) this.menuInvisible.remove(menuID);
        else this.menuInvisible.add(menuID);

        // Rebuilds the menu so onCreateOptionsMenu reapplies the hidden set.
        invalidateOptionsMenu();
    }

    public void setResultCode(int resultCode) {
        // With an interceptor the code is only recorded and never reaches the framework.
        if (ActivityInterceptor.getInstance() == null) super.setResult(resultCode);
        else ActivityInterceptor.getInstance().setResultCode(resultCode);
    }

    public void setResultCode(int resultCode, Intent intent) {
        if (ActivityInterceptor.getInstance() == null) super.setResult(resultCode, intent);
        else ActivityInterceptor.getInstance().setResultCodeAndIntent(resultCode,intent);
    }

    @Override
    public void startActivity(Intent intent) {
        if (ActivityInterceptor.getInstance() == null)  super.startActivity(intent);
        else ActivityInterceptor.getInstance().startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // When intercepted, only the intent and request code are stored; no activity starts and no
        // result arrives on its own.
        if (ActivityInterceptor.getInstance() == null)  super.startActivityForResult(intent, requestCode);
        else ActivityInterceptor.getInstance().setActivityRequest(intent, requestCode);
    }

    protected void switchTo(Fragment fragment, int position, String content_description) {
        android.support.v4.app.FragmentManager fragmentManager = getSupportFragmentManager();
        android.support.v4.app.FragmentTransaction ft = fragmentManager.beginTransaction();

        // The same fade is used for enter, exit and both pop cases, and the transaction is not
        // added to the back stack.
        ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out);
        ft.replace(R.id.content_frame, fragment, content_description);
        // commit is asynchronous, so currentPosition changes before the fragment is shown;
        // committing after state has been saved throws IllegalStateException.
        ft.commit();

        currentPosition = position;
    }

    /**
     * Stays -1 until switchTo has run.
     */
    protected int currentPosition = -1;
}
