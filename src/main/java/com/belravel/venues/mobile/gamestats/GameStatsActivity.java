/*
 * Base for the segmented game-stats screens, where each subclass reports through getPosition which
 * of the left, center or right segment it shows. onCreate takes the game id, any cached per-game
 * data objects and the article type from the launching intent, keeping a data object only when its
 * gameId matches. loadRequired uses the position and the active sport flag to decide whether a
 * fetch is still needed. Tapping another segment replaces this activity with the matching screen
 * and passes the cached data forward through writeState. A loaded node sets the article type,
 * which decides the label and enabled state of the left button on non-NBA, non-NFL screens.
 */
package com.belravel.venues.mobile.gamestats;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.belravel.common.android.activity.NavigationManager;
import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.ui.Titlebar;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.Node;
import com.belravel.venues.mobile.gamestats.boxscore.BoxScoreActivity;
import com.belravel.venues.mobile.gamestats.boxscore.data.BoxScoreData;
import com.belravel.venues.mobile.gamestats.drive.DriveActivity;
import com.belravel.venues.mobile.gamestats.drive.data.DriveStatsData;
import com.belravel.venues.mobile.gamestats.player.GamePlayerFragmentActivity;
import com.belravel.venues.mobile.gamestats.player.data.GamePlayerData;
import com.belravel.venues.mobile.gamestats.preview.PreviewActivity;
import com.belravel.venues.mobile.gamestats.preview.PreviewData;
import com.belravel.venues.mobile.gamestats.recap.RecapActivity;
import com.belravel.venues.mobile.gamestats.recap.RecapData;
import com.belravel.venues.mobileapp.R;
import com.belravel.venues.nba.gamestats.shottracker.ShotTrackerActivity;
import com.belravel.venues.nba.gamestats.shottracker.data.ShotTrackerData;
import com.belravel.venues.nhl.icetracker.IcetrackerActivity;
import com.belravel.venues.nhl.icetracker.data.IcetrackerData;

import java.util.ArrayList;
import java.util.Map;

public abstract class GameStatsActivity extends LoadingActivity {

    /**
     * Keys shared by onCreate, writeState and onSaveInstanceState; a data object written under one
     * key is only picked up again if the reading side uses the same key.
     */
    private static final String EXTRA_DATA_BOXSCORE = "Gametracker activity extra box score data";
    private static final String EXTRA_DATA_TRACKER = "Gametracker activity extra shot tracker data";
    private static final String EXTRA_DATA_PREVIEW = "Gametracker activity extra preview data";
    private static final String EXTRA_DATA_RECAP = "Gametracker activity extra recap data";
    private static final String EXTRA_DATA_ICETRACKER = "Gametracker activity extra ice tracker data";
    private static final String EXTRA_DATA_PLAYER = "Gametracker activity extra player data";
    private static final String EXTRA_DATA_DRIVES = "Gametracker activity extra drive data";
    private static final String EXTRA_SEG_POSITION = "Gametracker activity extra selected segmented button";
    private static final String EXTRA_TYPE_ARTICLE = "Gametracker activity extra article type";
    /**
     * Public so that other screens can start a game-stats activity for one game; without it gameId
     * becomes the empty string.
     */
    public static final String EXTRA_GAME_ID = "Gametracker activity extra game id";

    /**
     * Which segment a subclass shows; NONE hides the segmented control in populateTitlebar.
     */
    public enum SegButtonPosition {
        LEFT,
        CENTER,
        RIGHT,
        NONE
    }

    public static Map<String, ArrayList<Integer>> canned_resources;
    public static final int INDEX_BOX = 0;
    public static final int INDEX_PLAYERS = 2;
    public static final int INDEX_DRIVE = 1;

    private static final String NODE_ARTICLE = "Article";
    private static final String NODE_TYPE = "Type";

    protected Titlebar.Position currentSelected;
    private Button titlebarButtonLeft;
    private Button titlebarButtonCenter;
    private Button titlebarButtonRight;

    /**
     * Kind of article behind the left segment on NHL screens.
     */
    public enum ArticleType {
        PREVIEW,
        RECAP,
        UNKNOWN;

        /**
         * Maps the feed's one-letter code: "R" gives RECAP, "P" gives PREVIEW, and any other text,
         * such as "X", gives UNKNOWN.
         */
        public static ArticleType fromString(String s) {
            return s.equals("R") ? RECAP : s.equals("P") ? PREVIEW : UNKNOWN;
        }
    }

    /**
     * Empty string when the intent carries no game id; also used as the loading id.
     */
    protected String gameId;
    /**
     * Cached per-game data, one field per screen type; each stays null unless the intent carried a
     * copy for the same gameId.
     */
    protected BoxScoreData dataBoxScore;
    protected ShotTrackerData dataTracker;
    protected PreviewData dataPreview;
    protected IcetrackerData dataIce;
    protected RecapData dataRecap;
    protected GamePlayerData dataPlayer;
    protected DriveStatsData dataDrive;
    /**
     * Never null once onCreate has run: it is UNKNOWN unless the intent or a loaded node says
     * otherwise.
     */
    protected ArticleType articleType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // All fields are filled from the intent before super.onCreate runs, so the base activity's
        // setup already sees the cached data and article type.
        Intent intent = getIntent();

        if (intent.hasExtra(EXTRA_GAME_ID)) {
            gameId = intent.getStringExtra(EXTRA_GAME_ID);
        } else {
            gameId = "";
        }

        // Each extra is kept only when its gameId equals the intent's game id; data from another
        // game is dropped, so loadRequired still asks for a fetch.
        if (intent.hasExtra(EXTRA_DATA_PLAYER)) {
            GamePlayerData data = (GamePlayerData) intent.getSerializableExtra(EXTRA_DATA_PLAYER);
            if (data.gameId.equals(gameId)) {
                dataPlayer = data;
            }
        }
        if (intent.hasExtra(EXTRA_DATA_BOXSCORE)) {
            BoxScoreData data = (BoxScoreData) intent.getSerializableExtra(EXTRA_DATA_BOXSCORE);
            if (data.gameId.equals(gameId)) {
                dataBoxScore = data;
            }
        }
        if (intent.hasExtra(EXTRA_DATA_TRACKER)) {
            ShotTrackerData data = (ShotTrackerData) intent.getSerializableExtra(EXTRA_DATA_TRACKER);
            if (data.gameId.equals(gameId)) {
                dataTracker = data;
            }
        }
        if (intent.hasExtra(EXTRA_DATA_ICETRACKER)) {
            IcetrackerData data = (IcetrackerData) intent.getSerializableExtra(EXTRA_DATA_ICETRACKER);
            if (data.gameId.equals(gameId)) {
                dataIce = data;
            }
        }
        if (intent.hasExtra(EXTRA_DATA_PREVIEW)) {
            PreviewData data = (PreviewData) intent.getSerializableExtra(EXTRA_DATA_PREVIEW);
            if (data.gameId.equals(gameId)) {
                dataPreview = data;
            }
        }
        if (intent.hasExtra(EXTRA_DATA_RECAP)) {
            RecapData data = (RecapData) intent.getSerializableExtra(EXTRA_DATA_RECAP);
            if (data.gameId.equals(gameId)) {
                dataRecap = data;
            }
        }
        if (intent.hasExtra(EXTRA_DATA_DRIVES)) {
            DriveStatsData data = (DriveStatsData) intent.getSerializableExtra(EXTRA_DATA_DRIVES);
            if (data.gameId.equals(gameId)) {
                dataDrive = data;
            }
        }
        // writeState stores the enum's name, so valueOf turns it back into the same constant.
        if (intent.hasExtra(EXTRA_TYPE_ARTICLE)) {
            articleType = ArticleType.valueOf(intent.getStringExtra(EXTRA_TYPE_ARTICLE));
        } else {
            articleType = ArticleType.UNKNOWN;
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Same keys as the intent extras; only non-null data objects are written, and the article
        // type is always written.
        if (dataPlayer != null) {
            outState.putSerializable(EXTRA_DATA_PLAYER, dataPlayer);
        }
        if (dataBoxScore != null) {
            outState.putSerializable(EXTRA_DATA_BOXSCORE, dataBoxScore);
        }
        if (dataTracker != null) {
            outState.putSerializable(EXTRA_DATA_TRACKER, dataTracker);
        }
        if (dataPreview != null) {
            outState.putSerializable(EXTRA_DATA_PREVIEW, dataPreview);
        }
        if (dataRecap != null) {
            outState.putSerializable(EXTRA_DATA_RECAP, dataRecap);
        }
        if (dataIce != null) {
            outState.putSerializable(EXTRA_DATA_ICETRACKER, dataIce);
        }
        if (dataDrive != null) {
            outState.putSerializable(EXTRA_DATA_DRIVES, dataDrive);
        }
        outState.putString(EXTRA_TYPE_ARTICLE, articleType.toString());
        super.onSaveInstanceState(outState);
    }

    /**
     * Turns all three segments back on, including a left button that setupArticleButton disabled
     * for an UNKNOWN article.
     */
    protected void enableTitlebarButtons() {
        titlebarButtonLeft.setEnabled(true);
        titlebarButtonCenter.setEnabled(true);
        titlebarButtonRight.setEnabled(true);
    }

    /**
     * Segment this subclass displays; it drives loadRequired, the initial selection and the tap
     * handling in onClick.
     */
    protected abstract GameStatsActivity.SegButtonPosition getPosition();

    @Override
    protected String getLoadingId() {
        return gameId;
    }

    /**
     * Starts at true and becomes false only when the data for the shown segment is cached.
     * Example: an NHL screen at LEFT with articleType RECAP needs a load only if dataRecap is
     * null; with UNKNOWN it always loads. If no sport flag is set, every position except NONE
     * loads.
     */
    @Override
    protected boolean loadRequired() {
        boolean ret = true;

        // Per sport, the segment-to-data mapping is the same one onClick uses to choose the next
        // activity.
        switch (getPosition()) {
            case CENTER:
                if (isNBAFeature) {
                    ret = (dataPlayer == null);
                } else if (isNHLFeature) {
                    ret = (dataBoxScore == null);
                } else if (isNFLFeature) {
                    ret = (dataDrive == null);
                }
                break;
            case LEFT:
                if (isNBAFeature || isNFLFeature) {
                    ret = dataBoxScore == null;
                } else if (isNHLFeature) {
                    switch (articleType) {
                        case PREVIEW:
                            ret = dataPreview == null;
                            break;
                        case RECAP:
                            ret = dataRecap == null;
                            break;
                        case UNKNOWN:
                        default:
                            break;
                    }
                }
                break;
            case RIGHT:
                if (isNBAFeature) {
                    ret = (dataTracker == null);
                } else if (isNHLFeature) {
                    ret = (dataIce == null);
                } else if (isNFLFeature) {
                    ret = (dataPlayer == null);
                }
                break;
            // NONE screens depend on player data alone, whatever the sport.
            case NONE:
                ret = (dataPlayer == null);
                break;
        }
        return ret;
    }


    @Override
    protected void populateTitlebar() {
        super.populateTitlebar();
        // The segmented control replaces the titlebar's center view; each button gets a
        // sport-specific label and this activity as its click listener.
        View titlebarSegmented = inflate.inflate(R.layout.gamestats_activity_titlebar_segmented, null);
        titlebar.setCenterView(titlebarSegmented);
        DLog.v("isNFLFeature: " + isNFLFeature);
        DLog.v("isNBAFeature: " + isNBAFeature);
        DLog.v("isNHLFeature: " + isNHLFeature);


        titlebarButtonLeft = (Button) titlebarSegmented.findViewById(R.id.gamestats_activity_titlebar_segmented_left);

        if (isNBAFeature) {
            titlebarButtonLeft.setText(resources.getString(R.string.box_button_left_nba));
        } else if (isNHLFeature) {
            titlebarButtonLeft.setText(resources.getString(R.string.box_button_left_nhl));
        } else if (isNFLFeature) {
            titlebarButtonLeft.setText(resources.getString(R.string.box_button_left_nfl));
        }

        titlebarButtonLeft.setOnClickListener(this);


        titlebarButtonCenter = (Button) titlebarSegmented.findViewById(R.id.gamestats_activity_titlebar_segmented_center);

        if (isNBAFeature) {
            titlebarButtonCenter.setText(resources.getString(R.string.box_button_center_nba));
        } else if (isNHLFeature) {
            titlebarButtonCenter.setText(resources.getString(R.string.box_button_center_nhl));
        } else if (isNFLFeature) {
            titlebarButtonCenter.setText(resources.getString(R.string.box_button_center_nfl));
        }

        titlebarButtonCenter.setOnClickListener(this);


        titlebarButtonRight = (Button) titlebarSegmented.findViewById(R.id.gamestats_activity_titlebar_segmented_right);

        if (isNBAFeature) {
            titlebarButtonRight.setText(resources.getString(R.string.box_button_right_nba));
        } else if (isNHLFeature) {
            titlebarButtonRight.setText(resources.getString(R.string.box_button_right_nhl));
        } else if (isNFLFeature) {
            titlebarButtonRight.setText(resources.getString(R.string.box_button_right_nfl));
        }

        titlebarButtonRight.setOnClickListener(this);

        SegButtonPosition pos = getPosition();
        // A NONE screen hides the whole segmented control, so none of its buttons are selected or
        // relabelled.
        if (pos == SegButtonPosition.NONE) {
            titlebarSegmented.setVisibility(View.GONE);
        } else {
            setSegButtons(pos);
            // Runs here and again after loadWithNode, because the article type may come from the
            // intent or arrive later from the feed.
            setupArticleButton();
        }
    }

    /**
     * Marks exactly one of the three buttons as selected; null or NONE leaves the current
     * selection as it is.
     */
    private void setSegButtons(SegButtonPosition p) {
        if (p != null) {
            switch (p) {
                case LEFT:
                    titlebarButtonLeft.setSelected(true);
                    titlebarButtonCenter.setSelected(false);
                    titlebarButtonRight.setSelected(false);
                    break;
                case CENTER:
                    titlebarButtonLeft.setSelected(false);
                    titlebarButtonCenter.setSelected(true);
                    titlebarButtonRight.setSelected(false);
                    break;
                case RIGHT:
                    titlebarButtonLeft.setSelected(false);
                    titlebarButtonCenter.setSelected(false);
                    titlebarButtonRight.setSelected(true);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Swaps the whole layout for the plain empty-content view.
     */
    public void setNoContentView() {
        setContentView(R.layout.no_content_plain);
    }

    @Override
    protected boolean usesRefreshButton() {
        return true;
    }

    @Override
    public boolean shouldAutoupdate() {
        return true;
    }

    /**
     * The current segment is reselected first. Tapping the segment already shown only calls
     * super.onClick; tapping another one selects it and replaces this activity in the stack with
     * that segment's screen. Other views fall through to super.onClick, which is called after
     * every tap.
     */
    @Override
    public void onClick(View v) {
        SegButtonPosition pos = getPosition();
        setSegButtons(pos);

        if (v.equals(titlebarButtonLeft)) {
            if(pos != SegButtonPosition.LEFT) {
                setSegButtons(SegButtonPosition.LEFT);
                if (isNBAFeature || isNFLFeature) {
                    Intent i = new Intent(this, BoxScoreActivity.class);
                    writeState(i);
                    NavigationManager.replaceTopActivity(this, i);
                } else if (isNHLFeature) {
                    // For NHL the left segment opens Preview or Recap according to articleType;
                    // with UNKNOWN no screen opens, and setupArticleButton has then disabled the
                    // button.
                    switch (articleType) {
                        case PREVIEW:
                            Intent i1 = new Intent(this, PreviewActivity.class);
                            writeState(i1);
                            NavigationManager.replaceTopActivity(this, i1);
                            break;
                        case RECAP:
                            Intent i2 = new Intent(this, RecapActivity.class);
                            writeState(i2);
                            NavigationManager.replaceTopActivity(this, i2);
                            break;
                    }
                }
            }
        } else if (v.equals(titlebarButtonCenter)) {
            if(pos != SegButtonPosition.CENTER) {
                setSegButtons(SegButtonPosition.CENTER);
                // Center opens players for NBA, the box score for NHL and drives for NFL.
                if (isNBAFeature) {
                    Intent i = new Intent(this, GamePlayerFragmentActivity.class);
                    writeState(i);
                    NavigationManager.replaceTopActivity(this, i);
                } else if (isNHLFeature) {
                    Intent i = new Intent(this, BoxScoreActivity.class);
                    writeState(i);
                    NavigationManager.replaceTopActivity(this, i);
                } else if (isNFLFeature) {
                    Intent i = new Intent(this, DriveActivity.class);
                    writeState(i);
                    NavigationManager.replaceTopActivity(this, i);
                }
            }
        } else if (v.equals(titlebarButtonRight)) {
            if(pos != SegButtonPosition.RIGHT) {
                setSegButtons(SegButtonPosition.RIGHT);
                // Right opens the shot tracker for NBA, the ice tracker for NHL and players for
                // NFL.
                if (isNBAFeature) {
                    Intent i = new Intent(this, ShotTrackerActivity.class);
                    writeState(i);
                    NavigationManager.replaceTopActivity(this, i);
                } else if (isNHLFeature) {
                    Intent i = new Intent(this, IcetrackerActivity.class);
                    writeState(i);
                    NavigationManager.replaceTopActivity(this, i);
                } else if (isNFLFeature) {
                    Intent i = new Intent(this, GamePlayerFragmentActivity.class);
                    writeState(i);
                    NavigationManager.replaceTopActivity(this, i);
                }
            }
        }
        super.onClick(v);
    }

    /**
     * Every cached data object goes into the next intent so the replacing screen can skip fetches
     * for the same game. The game id is always written, because the receiving onCreate keeps each
     * object only when its gameId matches.
     */
    protected void writeState(Intent intent) {
        if (dataBoxScore != null) {
            intent.putExtra(EXTRA_DATA_BOXSCORE, dataBoxScore);
        }

        if (dataPlayer != null) {
            intent.putExtra(EXTRA_DATA_PLAYER, dataPlayer);
        }

        if (dataTracker != null) {
            intent.putExtra(EXTRA_DATA_TRACKER, dataTracker);
        }

        if (dataPreview != null) {
            intent.putExtra(EXTRA_DATA_PREVIEW, dataPreview);
        }

        if (dataRecap != null) {
            intent.putExtra(EXTRA_DATA_RECAP, dataRecap);
        }

        if (dataIce != null) {
            intent.putExtra(EXTRA_DATA_ICETRACKER, dataIce);
        }

        if (dataDrive != null) {
            intent.putExtra(EXTRA_DATA_DRIVES, dataDrive);
        }

        intent.putExtra(EXTRA_GAME_ID, gameId);
        // Written by name, so the receiving onCreate can read it back with valueOf.
        intent.putExtra(EXTRA_TYPE_ARTICLE, articleType.toString());
    }

    @Override
    protected void loadWithNode(Node node) {
        // The article type comes from the Type text under the Article child of the loaded node and
        // replaces whatever value the intent supplied.
        articleType = ArticleType.fromString(node.getChildWithName(NODE_ARTICLE).getTextForChild(NODE_TYPE));

        // The left button's text and enabled state are changed through runOnUiThread, which puts
        // the view changes on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setupArticleButton();
            }
        });
    }

    private void setupArticleButton() {
        // The null check covers a call that arrives before populateTitlebar has found the button.
        // NBA and NFL keep their fixed box-score label; for the others the label follows
        // articleType, and UNKNOWN shows PREVIEW but disables the button until a real type is
        // known.
        if (titlebarButtonLeft != null && !(isNBAFeature || isNFLFeature)) {
            switch (articleType) {
                case PREVIEW:
                    titlebarButtonLeft.setText("PREVIEW");
                    titlebarButtonLeft.setEnabled(true);
                    break;
                case RECAP:
                    titlebarButtonLeft.setText("RECAP");
                    titlebarButtonLeft.setEnabled(true);
                    break;
                case UNKNOWN:
                    titlebarButtonLeft.setText("PREVIEW");
                    titlebarButtonLeft.setEnabled(false);
                    break;
            }
        }
    }
}
