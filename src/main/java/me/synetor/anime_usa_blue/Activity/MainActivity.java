/*
 * Builds the app's main screen. On creation it reads feature flags and texts from the launching
 * intent's extras and may show a notice dialog. It then requests a tag list over the network for a
 * horizontal strip, wires the navigation drawer's items to other screens and to share, rating,
 * mail and version dialogs, and links four tabs to a view pager. The drawer's image display switch
 * is backed by the layout table row with idx 1; changing it rewrites that row and restarts the
 * activity so onCreate reads the new value. Tag responses come back through loadTags, which fills
 * the shared tags list and refreshes its adapter.
 */
package me.synetor.anime_usa_blue.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import com.google.android.material.tabs.TabLayout;
import com.kyleduo.switchbutton.SwitchButton;

import app.main.core.listener.CancelClickListener;
import app.main.core.listener.MoveClickListener;
import app.main.core.listener.OkClickListener;
import app.main.core.listener.TagErrorListener;
import app.main.core.listener.TagResponseListener;
import app.main.core.listener.TabSelectedListener;
import app.main.core.BackPressHelper;
import app.main.core.TabPagerAdapter;
import app.anime.common.DatabaseHelper;
import app.main.core.tag.Tag;
import app.main.core.tag.TagAdapter;

import java.util.ArrayList;
import java.util.List;

import me.synetor.anime_usa_blue.R;

import org.json.JSONArray;
import org.json.JSONException;

public class MainActivity extends AppCompatActivity {
    //태그
    public RecyclerView tagView;
    /**
     * Set in onCreate to a horizontal LinearLayoutManager, so tags scroll sideways.
     */
    public RecyclerView.LayoutManager layoutManager;
    /**
     * Backing list shared with tagAdapter. It is created before the request is queued and loadTags
     * appends to it; nothing in this class clears it.
     */
    public List<Tag> tags;
    /**
     * Adapter over tags; loadTags calls notifyDataSetChanged on it after appending.
     */
    public RecyclerView.Adapter tagAdapter;

    //네트워크
    public RequestQueue requestQueue;

    //레이아웃
    public TabLayout tabLayout;

    //인텐트
    public Intent intent;
    /**
     * Rebuilt on each share click, then replaced by its chooser wrapper before it is started.
     */
    public Intent shareIntent;
    public Bundle extras;

    //뒤로가기
    public BackPressHelper backPressHelper;

    //툴바
    public Toolbar toolbar;
    public ActionBar actionBar;
    public TextView titleView;
    public ImageButton searchButton;
    public ImageButton openDrawerButton;

    //드로어
    public DrawerLayout drawerLayout;
    public View drawer;

    //버전체크
    public String displayType;
    /**
     * Each of the check fields is compared with "on" to decide whether a feature is shown or
     * enabled; any other value hides or disables it.
     */
    public String versionCheck;
    public String versionUrl;
    public String shareCheck;
    public String shareText;
    public String gradeCheck;
    public String gradeUrl;
    public String messageCheck;
    public String messageTitle;
    public String messageContents;
    public String messageUrl;
    public String appMoreCheck;

    //디비
    public DatabaseHelper dbHelper;
    /**
     * Stays open for the activity's lifetime so the switch dialogs can write to it; onDestroy
     * closes the helper.
     */
    public SQLiteDatabase database = null;
    public Cursor cursor;

    /**
     * Holds the tab titles in the same order as the four tabs added in onCreate.
     */
    public ArrayList<String> tabTitles = new ArrayList<>();

    @Override
    public void onBackPressed() {
        // An open drawer takes the back press, so the first press only closes it and never counts
        // toward exiting.
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else {
            // 2초 안에 다시 누르면 종료
            long currentTime = System.currentTimeMillis();
            // A press counts as the second one only if it lands within 2000 ms of the recorded
            // press. With the last press at 10,000 ms, a press at 11,500 finishes the activity. A
            // press at 12,500 passes the 12,000 limit, so it is recorded as a new first press and
            // shows the hint toast.
            long limitTime = backPressHelper.backKeyPressedTime + 2000L;
            long pressedTime = System.currentTimeMillis();
            if (currentTime > limitTime) {
                backPressHelper.backKeyPressedTime = pressedTime;
                Activity activity = backPressHelper.activity;
                // The toast is stored on the helper so the finishing branch can cancel it rather
                // than leave it on screen after exit.
                backPressHelper.toast = Toast.makeText(activity, activity.getResources().getString(R.string.backbutton), Toast.LENGTH_SHORT);
                backPressHelper.toast.show();
            } else if (pressedTime <= backPressHelper.backKeyPressedTime + 2000L) {
                backPressHelper.activity.finish();
                backPressHelper.toast.cancel();
            }
        }
    }
    /** Closes the database and stops the tag queue that onCreate opened. */
    @Override
    public void onDestroy() {
        dbHelper.close();
        requestQueue.stop();
        super.onDestroy();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the screen to portrait before the layout is inflated.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_main);

        // The launching intent must carry these extras. getExtras returns null when there are
        // none, and each check value read here is later compared with equals, so a missing key
        // stops onCreate with an exception.
        intent = getIntent() ;
        extras = intent.getExtras() ;
        versionCheck = extras.getString("s_tag_app_version_check");
        extras.getString("s_tag_app_version");
        versionUrl = extras.getString("s_tag_app_version_url");
        shareCheck = extras.getString("s_tag_app_share_check");
        shareText = extras.getString("s_tag_app_share");

        gradeCheck = extras.getString("s_tag_app_grade_check");
        gradeUrl = extras.getString("s_tag_app_grade") ;

        messageCheck = extras.getString("s_tag_message_check");
        messageTitle = extras.getString("s_tag_message_title");
        messageContents = extras.getString("s_tag_message_contents");
        messageUrl = extras.getString("s_tag_message_url");

        appMoreCheck = extras.getString("s_free_app_more_check");

        // An "on" message flag shows the notice on every creation, including the restart from the
        // image switch, because that restart reuses the same intent.
        if(messageCheck.equals("on")){
            final AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this,R.style.dialog_style);
            builder.setTitle(messageTitle);
            builder.setMessage(messageContents);
            // A non-empty URL adds a Move button that opens the link in whatever app handles it,
            // plus a Cancel button that does nothing. An empty URL leaves only OK.
            if(messageUrl.length()>0){
                builder.setPositiveButton("Move", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(messageUrl))) ;
                        overridePendingTransition(0, 0);
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {}
                });
            }else{
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {}
                });
            }
            builder.show();
        }

        //태그
        tagView = (RecyclerView) findViewById(R.id.tagView);
        tagView.setHasFixedSize(true); //리사이클러뷰 길이 고정
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false); //가로 방향
        tagView.setLayoutManager(layoutManager);
        tags = new ArrayList<>();
        // The queue is stopped in onDestroy. Volley delivers responses on the main thread, so a
        // response can only be handled after onCreate has returned and tagAdapter is set, even
        // though the request is queued before the adapter exists.
        requestQueue = Volley.newRequestQueue(this);
        // The tag endpoint comes from a string resource with the check=ok query appended. Both
        // listeners receive this activity, so they can reach its fields.
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(getString(R.string.tag_url) + "?check=ok", new TagResponseListener(this), new TagErrorListener(this));
        requestQueue.add(jsonArrayRequest);
        tagAdapter = new TagAdapter(this, tags);
        tagView.setAdapter(tagAdapter);
        drawerLayout = findViewById(R.id.drawer_layout);
        drawer= findViewById(R.id.drawer);

        openDrawerButton = (ImageButton)findViewById(R.id.opendrawer);
        openDrawerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(drawer);
            }
        });
        // Returning true consumes every touch on the drawer panel, so taps on its empty areas
        // don't fall through to the content underneath.
        drawer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        //TAG
        TextView tagMenu1 = findViewById(R.id.drawer_menu1);
        // The four tag menus differ only in resources: each opens BoardActivity with a title and
        // type string and closes the drawer. They reassign the shared intent field, so after a
        // click that field no longer holds the launching intent; the restart code therefore calls
        // getIntent() instead.
        tagMenu1.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    intent = new Intent(MainActivity.this, BoardActivity.class) ;
                    intent.putExtra("title", getString(R.string.drawer_menu1)) ;
                    intent.putExtra("type", getString(R.string.drawer_name1)) ;
                    startActivity(intent) ;
                    // Passing 0, 0 turns off the enter and exit animations for this launch.
                    overridePendingTransition(0, 0);
                    drawerLayout.closeDrawer(Gravity.START) ;
                }
            }
        );
        TextView tagMenu2 = findViewById(R.id.drawer_menu2);
        tagMenu2.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    intent = new Intent(MainActivity.this, BoardActivity.class) ;
                    intent.putExtra("title", getString(R.string.drawer_menu2)) ;
                    intent.putExtra("type", getString(R.string.drawer_name2)) ;
                    startActivity(intent) ;
                    overridePendingTransition(0, 0);
                    drawerLayout.closeDrawer(Gravity.START) ;
                }
            }
        );
        TextView tagMenu3 = findViewById(R.id.drawer_menu3);
        tagMenu3.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    intent = new Intent(MainActivity.this, BoardActivity.class) ;
                    intent.putExtra("title", getString(R.string.drawer_menu3)) ;
                    intent.putExtra("type", getString(R.string.drawer_name3)) ;
                    startActivity(intent) ;
                    overridePendingTransition(0, 0);
                    drawerLayout.closeDrawer(Gravity.START) ;
                }
            }
        );
        TextView tagMenu4 = findViewById(R.id.drawer_menu4);
        tagMenu4.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    intent = new Intent(MainActivity.this, BoardActivity.class) ;
                    intent.putExtra("title", getString(R.string.drawer_menu4)) ;
                    intent.putExtra("type", getString(R.string.drawer_name4)) ;
                    startActivity(intent) ;
                    overridePendingTransition(0, 0);
                    drawerLayout.closeDrawer(Gravity.START) ;
                }
            }
        );
        //History
        TextView historyMenu = findViewById(R.id.drawer_history);
        // Paints the item's icons white; see tintDrawables.
        tintDrawables(historyMenu);
        historyMenu.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    intent = new Intent(MainActivity.this, HistoryActivity.class) ;
                    intent.putExtra("title", getString(R.string.drawer_history)) ;
                    startActivity(intent) ;
                    overridePendingTransition(0, 0);
                    drawerLayout.closeDrawer(Gravity.START) ;
                }
            }
        );
        //Share
        TextView shareMenu = findViewById(R.id.drawer_share);
        tintDrawables(shareMenu);
        // The share item exists only when the flag is "on". Otherwise it is hidden with GONE, so
        // it takes no layout space and never gets a click listener.
        if(shareCheck.equals("on")){
            shareMenu.setVisibility(View.VISIBLE);
            shareMenu.setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareIntent = new Intent();
                        shareIntent.setAction(Intent.ACTION_SEND);
                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.drawer_share_subject));
                        shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);

                        shareIntent.setType("text/plain");
                        // Wrapping the intent in a chooser makes the system ask which app to share
                        // with each time, instead of using a default app.
                        shareIntent = Intent.createChooser(shareIntent, getString(R.string.drawer_share));
                        startActivity(shareIntent);
                        overridePendingTransition(0, 0);
                        drawerLayout.closeDrawer(Gravity.START) ;
                    }
                }
            );
        }else{
            shareMenu.setVisibility(View.GONE);
        }
        //Grade
        TextView gradeMenu = findViewById(R.id.drawer_grade);
        tintDrawables(gradeMenu);
        // Rating opens gradeUrl with ACTION_VIEW in whichever app handles that link, following the
        // same on/GONE rule as share.
        if(gradeCheck.equals("on")){
            gradeMenu.setVisibility(View.VISIBLE);
            gradeMenu.setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(gradeUrl))) ;
                        overridePendingTransition(0, 0);
                        drawerLayout.closeDrawer(Gravity.START) ;
                    }
                }
            );
        }else{
            gradeMenu.setVisibility(View.GONE);
        }
        //APPMORE
        TextView appMenu = findViewById(R.id.drawer_app);
        tintDrawables(appMenu);
        // The more-apps item follows the same on/GONE pattern and opens AppActivity with its
        // title.
        if(appMoreCheck.equals("on")){
            appMenu.setVisibility(View.VISIBLE);
            appMenu.setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        intent = new Intent(MainActivity.this, AppActivity.class) ;
                        intent.putExtra("title", getString(R.string.drawer_app)) ;
                        startActivity(intent) ;
                        overridePendingTransition(0, 0);
                        drawerLayout.closeDrawer(Gravity.START) ;
                    }
                }
            );
        }else{
            appMenu.setVisibility(View.GONE);
        }

        //Bookmark
        TextView bookmarkMenu = findViewById(R.id.drawer_bookmark);
        tintDrawables(bookmarkMenu);
        bookmarkMenu.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    intent = new Intent(MainActivity.this, BookmarkActivity.class) ;
                    intent.putExtra("title", getString(R.string.drawer_bookmark)) ;
                    startActivity(intent) ;
                    overridePendingTransition(0, 0);
                    drawerLayout.closeDrawer(Gravity.START) ;
                }
            }
        );
        //AppVersion
        TextView appMenuView = findViewById(R.id.drawer_app_version);
        tintDrawables(appMenuView);
        // The "new" badge is shown and clickable only when an update is flagged. It opens
        // versionUrl directly, without a dialog.
        TextView appMenuNew = findViewById(R.id.drawer_app_version_new);
        if(versionCheck.equals("on")){
            appMenuNew.setVisibility(View.VISIBLE);
            appMenuNew.setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(versionUrl))) ;
                        overridePendingTransition(0, 0);
                    }
                }
            );
        }else{
            appMenuNew.setVisibility(View.GONE);
        }
        appMenuView.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With an update flagged, a dialog offers Move or Cancel, and both handlers
                    // receive this activity. Otherwise the dialog reports the installed
                    // versionName read from the package manager.
                    if(versionCheck.equals("on")){
                        final AlertDialog.Builder builder =  new AlertDialog.Builder(MainActivity.this,R.style.dialog_style);
                        builder.setTitle("APP Version Check");
                        builder.setMessage("Update to a new version");
                        builder.setPositiveButton("Move", new MoveClickListener(MainActivity.this));
                        builder.setNegativeButton("Cancel", new CancelClickListener(MainActivity.this));
                        // Back presses and outside touches can't close the dialog, so the user
                        // must press one of its buttons.
                        builder.setCancelable(false);
                        builder.show();
                    }else{
                        final AlertDialog.Builder builder =  new AlertDialog.Builder(MainActivity.this,R.style.dialog_style);
                        builder.setTitle("APP Version Check");
                        final PackageManager pm = MainActivity.this.getPackageManager();
                        PackageInfo packageInfo = null;
                        try {
                            packageInfo = pm.getPackageInfo(MainActivity.this.getPackageName(), 0);
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                        String version = "Latest version.(" + packageInfo.versionName + ")";
                        builder.setMessage(version);
                        builder.setPositiveButton("OK", new OkClickListener(MainActivity.this));
                        builder.setCancelable(false);
                        builder.show();
                    }
                }
            }
        );
        //Mail
        TextView mailMenu = findViewById(R.id.drawer_mail);
        tintDrawables(mailMenu);
        // Opens a mail composer through EmailListener.
        mailMenu.setOnClickListener(new EmailListener());
        dbHelper = new DatabaseHelper(this, 3);
        database = dbHelper.getWritableDatabase() ;
        // Reads the third column (index 2) of the layout row with idx 1 as displayType. That row
        // must exist, or getString fails on the empty cursor.
        cursor= database.rawQuery("SELECT * FROM layout WHERE `idx`= '1'", null);
        cursor.moveToFirst();
        displayType = cursor.getString(2);
        // Only the cursor is closed here; database stays open for the switch's later updates.
        cursor.close();
        final SwitchButton listenerSB = (SwitchButton)findViewById(R.id.sb_use_listener);

        TextView mainMenuView = findViewById(R.id.drawer_image);
        tintDrawables(mainMenuView);

        // Only "1" checks the switch; any other stored value, including the "2" written by the
        // remove branch, leaves it off. This runs before the listener is attached, so setting the
        // state opens no dialog.
        if(displayType.equals("1")){
            listenerSB.setChecked(true);
        } else{
            listenerSB.setChecked(false);
        }

        listenerSB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Both directions ask for confirmation. Yes writes the new type to the same row
                // and restarts the activity, because displayType is read only in onCreate.
                if(isChecked){
                    final AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this,R.style.dialog_style);
                    builder.setTitle("App image display");
                    builder.setMessage("Would you like to display the image on the App? \n Click 'Yes' to restart the APP");
                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Stores '1', which onCreate maps to a checked switch after the
                            // restart.
                            database.execSQL("UPDATE layout SET `type`='1' WHERE `idx`= '1'");
                            // getIntent returns the original launch intent with its extras, so the
                            // restarted screen gets the same feature flags.
                            Intent intent = getIntent();
                            // Finishing before starting the same intent replaces this instance, so
                            // only the restarted screen remains.
                            finish();
                            startActivity(intent);

                        }
                    });
                    builder.setNegativeButton("Cancle", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    // Closing the dialog without Yes sets the switch back to the stored type.
                    builder.setOnDismissListener(dialog -> listenerSB.setCheckedNoEvent(displayType.equals("1")));
                    builder.show();
                }else{
                    final AlertDialog.Builder builder2 = new AlertDialog.Builder(MainActivity.this,R.style.dialog_style);
                    builder2.setTitle("Remove main image");
                    builder2.setMessage("Would you like to remove the image in App? \n Click 'Yes' to restart the APP");
                    builder2.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Stores '2', which onCreate maps to an unchecked switch.
                            database.execSQL("UPDATE layout SET `type`='2' WHERE `idx`= '1'");
                            Intent intent = getIntent();
                            finish();
                            startActivity(intent);

                        }
                    });
                    builder2.setNegativeButton("Cancle", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    // setCheckedNoEvent restores the stored state without calling this listener
                    // again; a plain setChecked would fire onCheckedChanged and open another
                    // dialog.
                    builder2.setOnDismissListener(dialog -> listenerSB.setCheckedNoEvent(displayType.equals("1")));
                    builder2.show();
                }
            }
        });
        //toolbar
        toolbar = (Toolbar) findViewById(R.id.toolBar);
        setSupportActionBar(toolbar); //앱바지원
        actionBar = getSupportActionBar(); //지원하는 액션바 조정
        // The default title is hidden so that only the custom toolbar_title view shows the main
        // title.
        actionBar.setDisplayShowTitleEnabled(false); //액션바 타이틀 비활성화
        titleView = toolbar.findViewById(R.id.toolbar_title);
        titleView.setText(getString(R.string.main_title));
        searchButton = toolbar.findViewById(R.id.toolbar_search);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(MainActivity.this, SearchActivity.class) ;
                intent.putExtra("query","") ;
                startActivity(intent) ;
                overridePendingTransition(0, 0);
            }
        });
        //뒤로가기
        backPressHelper = new BackPressHelper(MainActivity.this);

        //tabTitle
        tabTitles.add(getString(R.string.tab1));
        tabTitles.add(getString(R.string.tab2));
        tabTitles.add(getString(R.string.tab3));
        tabTitles.add(getString(R.string.tab4));
        //tab
        tabLayout = (TabLayout) findViewById(R.id.tab);
        // Tabs are added in order from tab1 to tab4, so their positions 0 to 3 are the indices the
        // pager and the listeners below work with.
        TabLayout.Tab tab1 = tabLayout.newTab();
        tab1.setText(getString(R.string.tab1));
        tabLayout.addTab(tab1);
        TabLayout.Tab tab2 = tabLayout.newTab();
        tab2.setText(getString(R.string.tab2));
        tabLayout.addTab(tab2);
        TabLayout.Tab tab3 = tabLayout.newTab();
        tab3.setText(getString(R.string.tab3));
        tabLayout.addTab(tab3);
        TabLayout.Tab tab4 = tabLayout.newTab();
        tab4.setText(getString(R.string.tab4));
        tabLayout.addTab(tab4);

        //adapter

        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());

        // 탭과 뷰페이저를 연동
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        // For every tab to reach a page, the adapter's page positions must line up with these four
        // tab positions.
        viewPager.setAdapter(pagerAdapter);
        // Swiping the pager selects the tab at the new position through this listener.
        TabLayout.TabLayoutOnPageChangeListener pageChangeListener = new TabLayout.TabLayoutOnPageChangeListener(tabLayout);
        viewPager.addOnPageChangeListener(pageChangeListener);

        // Tab selections go to a listener that is handed this activity and the pager.
        tabLayout.setOnTabSelectedListener(new TabSelectedListener(MainActivity.this,viewPager));
    }
    /**
     * Applies a white SRC_IN color filter to each compound drawable (left, top, right, bottom).
     * SRC_IN keeps each icon's shape and transparency but replaces its colors, and it skips null
     * slots for sides that have no icon.
     */
    public final void tintDrawables(TextView textView) {
        for (Drawable drawable : textView.getCompoundDrawables()) {
            if (drawable != null) {
                drawable.setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_IN);
            }
        }
    }
    /**
     * Sends a mail request pre-filled with the address from resources, a fixed subject and a
     * prompt body. The message/rfc822 type steers the chooser toward mail apps. Any exception
     * thrown while building or starting the request is caught and printed, so a click cannot crash
     * the activity.
     */
    public class EmailListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            try{
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { getString(R.string.email) });
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "<FreeAnime:Questions> ");
                emailIntent.putExtra(Intent.EXTRA_TEXT, "Content (please write in detail):");
                emailIntent.setType("message/rfc822");
                startActivity(Intent.createChooser(emailIntent, "Email Choose"));
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Appends one Tag per element of the response array, then refreshes the whole strip once. An
     * element without a tag_value string still yields a Tag with tagValue unset, so the list grows
     * by exactly response.length(). An empty array adds nothing but still notifies. Existing
     * entries are kept, so a second call shows every tag twice. Calls must come on the main thread
     * after onCreate has set tags and tagAdapter.
     */
    public static void loadTags(MainActivity mainActivity, JSONArray response) {
        for(int i=0; i<response.length(); i++){
            Tag tag = new Tag();
            try{
                tag.tagValue = response.getJSONObject(i).getString("tag_value");
            } catch (JSONException e){
                e.printStackTrace();
            }
            mainActivity.tags.add(tag);
        }
        mainActivity.tagAdapter.notifyDataSetChanged();
    }
}
