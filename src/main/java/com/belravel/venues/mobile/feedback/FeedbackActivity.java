/*
 * Presents a feedback form (name, email, comments) and posts it with device and app details as an
 * XML document to the configured feedback URL. onCreate reads the problem-reporter flag and the
 * starting feedback type from the intent before handing off to the base activity, and the
 * titlebar's check button routes taps into onClick. A valid submit marks the shared submitting
 * flag, starts an analytics request and runs submitSync on a worker thread. The worker reports
 * back on the UI thread through submitSuccess, which closes the screen, or submitFailure, which
 * leaves it open.
 */
package com.belravel.venues.mobile.feedback;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.belravel.common.android.activity.landscape.LandscapeEligibleActivity;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.ui.Titlebar;
import com.belravel.common.android.ui.picker.SectionPicker;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.venues.mobile.util.config.Config;
import com.belravel.venues.mobileapp.R;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

/**
 * Feedback Activity
 * Allows user to send feedback to the venue. Requires an email address and sends
 * device information along with the comments.
 */
public class FeedbackActivity extends LandscapeEligibleActivity implements View.OnClickListener
{
    /** The boolean intent extra to indicate this is to be used as a problem reporter*/
    public static final String EXTRA_PROBLEM = "feedback used as problem reporter";
    /** The major resource intent extra */
    public static final String EXTRA_RES_MAJOR = "feedback activity resource major";
    /** The minor resource intent extra */
    public static final String EXTRA_RES_MINOR = "feedback activity resource minor";
    /** The feedback type intent extra. One of {@link FeedbackType} */
    public static final String EXTRA_DEFAULT_TYPE = "feedback type";
    /** The title intent extra */
    public static final String EXTRA_TITLE = "feedback activity title";

    /** EditText inputEmail */
    private EditText inputEmail;
    /** EditText inputName */
    private EditText inputName;
    /** EditText inputComments */
    private EditText inputComments;

    /** If feedback is being used as a problem reporter */
    private boolean problem_reporting;

    /** Submit button, sends the feedback */
    private View buttonSubmit;

    /** Button to bring up section picker */
    private View buttonSection;

    /** Section type chosen in the section picker */
    private String sectionType = null;

    /** Boolean to keep track of submit status */
    private boolean submitting = false;

    private View app;
    private View loyalty;

    private LinearLayout typeFrame;

    private FeedbackType feedbackType;
    
    /************************************************************************
    * The UI initialization method. super.onCreate() call is made at the end
    * 
    * @param savedInstanceState
    * 			Bundle
    ************************************************************************/
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {    	
    	// Both fields are set before the base onCreate runs, so they already hold their values
    	// when the base class starts building the screen.
    	Intent intent = super.getIntent();

        // Without the extra, problem_reporting keeps its default of false.
        if (intent.hasExtra(EXTRA_PROBLEM))
            problem_reporting = intent.getBooleanExtra(EXTRA_PROBLEM, false);

        // A missing extra means general app feedback; unknown strings also end up as GENERAL_APP
        // through fromString.
        if (intent.hasExtra(EXTRA_DEFAULT_TYPE))
            feedbackType = FeedbackType.fromString(intent.getStringExtra(EXTRA_DEFAULT_TYPE));
        else
            feedbackType = FeedbackType.GENERAL_APP;

    	super.onCreate(savedInstanceState);
    }
    
    @Override
    protected void populateTitlebar()
    {
    	super.populateTitlebar();
        titlebar.setCenterTitleAndWidth("FEEDBACK", Titlebar.LABEL_WIDTH_ONE_BUTTON);
        // This activity is the listener, so a tap on the check icon reaches onClick and is matched
        // against buttonSubmit.
        buttonSubmit = titlebar.setRightIconButton(R.drawable.icon_check, this, BaseConfig.RESOURCE_VERSION);
    }
    
    @Override
    protected boolean hideTitlebarInLandscape()
    {
    	// The titlebar stays visible in landscape because it holds the only submit button.
    	return false;
    }
    
    @Override
    protected void populateViews()
    {
        setContentView(R.layout.feedback_activity);

        inputEmail = (EditText) findViewById(R.id.feedback_input_email);
        inputName = (EditText) findViewById(R.id.feedback_input_name);
        inputComments = (EditText) findViewById(R.id.feedback_input_comments);

        typeFrame = (LinearLayout) findViewById(R.id.feedback_type_frame);
        // With the type frame hidden, feedbackType keeps the intent value unless a view tagged
        // with a FeedbackType is clicked.
        typeFrame.setVisibility(View.GONE);

        inputName.requestFocus();
    }
    
    @Override
    public void onClick(View v)
    {
        // Views are matched by identity first; any other view is checked for a FeedbackType tag,
        // and every click is still passed to super.onClick.
        if (v.equals(buttonSection))
            selectSection();
        else if (v.equals(buttonSubmit))
        {
        	// In canned mode no request is sent and checkInput is skipped; runOnUiThread runs
        	// submitSuccess straight away because onClick is already on the UI thread.
        	if (Config.CANNED)
        	{
        		runOnUiThread(new Runnable() {
					@Override
					public void run() {
						submitSuccess();
					}
				});
        		submitting = false;
        	}
        	else
        		submit();
        }
        else if (v.getTag() != null && v.getTag() instanceof FeedbackType) {
            // Selecting a type shows the icon and the selected state on exactly one of the two
            // rows, so the UI matches the value sent in submitSync.
            feedbackType = (FeedbackType)v.getTag();
            format.setViewVisibility(app, R.id.item_icon, feedbackType == FeedbackType.GENERAL_APP ? View.VISIBLE : View.INVISIBLE);
            format.setViewVisibility(loyalty, R.id.item_icon, feedbackType == FeedbackType.LOYALTY ? View.VISIBLE : View.INVISIBLE);

            app.setSelected(feedbackType == FeedbackType.GENERAL_APP);
            loyalty.setSelected(feedbackType == FeedbackType.LOYALTY);
        }

        super.onClick(v);
    }
    
    /************************************************************************
    * Shows a section picker for user to choose
    ************************************************************************/
    private void selectSection()
    {
        // sectionType changes only when OK is pressed; Cancel or dismissing the dialog keeps the
        // previous choice.
        AlertDialog.Builder ab = new AlertDialog.Builder(FeedbackActivity.this);
        final SectionPicker picker = new SectionPicker(FeedbackActivity.this);
        ab.setView(picker);
        ab.setPositiveButton("OK", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                sectionType = picker.getType();
            }
        });
        ab.setNegativeButton("Cancel", null);
        ab.create().show();
    }
    
    private void submit()
    {
    	// The submitting flag blocks a second request while one is in flight; it is set here on
    	// the UI thread before the worker starts and cleared by the worker once the result is
    	// posted.
    	if (!submitting && checkInput())
        {
    		String minorType = getResources().getString(R.string.analytics_event_minor_feedback_submit);
    		// The key kept in analyticsKeyRequest is later closed by either endRequest or
    		// errorRequest in submitSync, depending on the HTTP result.
    		analyticsKeyRequest = AnalyticsManager.startRequest(getAnalyticsMajorString(), getAnalyticsMinorString(), minorType);
    		
    		submitting = true;
    		super.showSpinner();
    		// The request runs off the main thread because Android does not allow network calls on
    		// the UI thread.
    		Thread t = new Thread()
    		{
    			public void run()
    			{
    				submitSync();
    			}
    		};
    		t.start();
        }
    }
    
    /************************************************************************
    * Send an http request to send comments. Information is saved and sent as XML.
    ************************************************************************/
    private void submitSync()
    {
    	// Section, row and seat are always sent as empty elements.
    	String section = "";
    	String row = "";
    	String seat = "";
    	String name = inputName.getText().toString();
    	String email = inputEmail.getText().toString();
    	String comments = this.inputComments.getText().toString();
    	String manuf = "";
    	// Each Build field falls back to an empty string if reading it throws, so the device
    	// elements are always present.
    	try {
    		manuf = Build.MANUFACTURER;
    	} catch (Exception e) {}
    	String model = "";
    	try {
    		model = Build.MODEL;
    	} catch (Exception e) {}
    	String version = "";
    	try {
    		version = Build.VERSION.RELEASE;
    	} catch (Exception e) {}
        
        // The root Feedback element gets its children in a fixed order, ending with FeedbackType
        // as "A" or "L", the analytics install id and the app version.
        Node node = new Node("Feedback");
        node.addChild(new Node("Name", name));
        node.addChild(new Node("Email", email));
        node.addChild(new Node("Section", section));
        node.addChild(new Node("Row", row));
        node.addChild(new Node("Seat", seat));
        node.addChild(new Node("Manufacturer", manuf));
        node.addChild(new Node("Model", model));
        node.addChild(new Node("OsVersion", version));
        node.addChild(new Node("Comment", comments));
        node.addChild(new Node("FeedbackType", FeedbackType.toTypeString(feedbackType)));
        node.addChild(new Node("InstallId", AnalyticsManager.getUserId(this)));

        try {
            // If the package lookup fails, the error is logged and AppVersion is sent empty, so
            // the element is never left out.
            node.addChild(new Node("AppVersion", getPackageManager().getPackageInfo(getPackageName(), 0).versionName));
        } catch (PackageManager.NameNotFoundException e) {
            DLog.e("Error getting package version", e);
            node.addChild(new Node("AppVersion", ""));
        }

        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Content-Type", "text/xml");
        // Content-Length counts encoded bytes, not characters: a comment of "café" is 4 characters
        // but 5 bytes in UTF-8. It is computed from a separate toNetworkString call, so both calls
        // must produce the same text.
        headers.put("Content-Length", String.valueOf(node.toNetworkString().getBytes().length));
        
        String url = Config.urlWithPath(this, R.string.LOADING_PATH_FEEDBACK_SUBMIT);
        Connection con = ConnectionFactory.getConnection(url, ConnectionFactory.RequestMethod.POST, node.toNetworkString().getBytes(), headers, null, false);
        // Only HTTP 200 counts as success; any other code, including other 2xx codes, goes through
        // the failure path and is logged to analytics as an error.
        if(con.code == HttpURLConnection.HTTP_OK)
        {
        	AnalyticsManager.endRequest(analyticsKeyRequest);
        	runOnUiThread(new Runnable() {
				@Override
				public void run() {
					submitSuccess();
				}
			});
        }
        else
        {
        	AnalyticsManager.errorRequest(analyticsKeyRequest, con.code);
        	// The code is copied into a final local so the anonymous Runnable can capture it.
        	final int code = con.code;
        	runOnUiThread(new Runnable() {
				@Override
				public void run() {
					submitFailure(code);
				}
			});
        }
        // Both steps run on the worker thread after the result has been posted, so the button
        // becomes usable again whatever the outcome.
        submitting = false;
        super.postHideSpinner();
    }
    
    /************************************************************************
    * Called when comments have been sent successfully
    ************************************************************************/
    private void submitSuccess()
    {    	
        // The popup is shown and the activity then finishes; clearing the comments first leaves
        // nothing behind if the view is reused.
        Popup.popup(FeedbackActivity.this, "Comments sent",
                "Comments successfully sent. Thank you for your feedback.");
        inputComments.setText("");
        FeedbackActivity.this.finish();
    }

	/************************************************************************
    * Called when comments failed to send
    * @param errorCode the HTTP result code returned
    ************************************************************************/
    private void submitFailure(final int errorCode)
    {
    	// The message text comes from Connection.errorPopupMessage for the given code; the form
    	// stays open with its input so the user can try again.
    	Popup.popup(FeedbackActivity.this, "Error sending comments", Connection.errorPopupMessage(errorCode));
    }
    
    /**
     * Returns false and shows error if input not valid
     * @return true if an email address was entered
     */
    private boolean checkInput()
    {
    	boolean valid = true;
    	
    	String email = this.inputEmail.getText().toString();
    	// Only emptiness is checked: "a" or "   " passes, and name and comments may be blank.
    	if(email == null || email.length() == 0)
    	{
    		valid = false;
    		Popup.popup(this, "Email required", "Please enter your email address.");
    	}
    	
    	return valid;
    }
    
    /************************************************************************
    * @return R.string analytics_res_major_feedback
    ************************************************************************/
    @Override
    protected int getAnalyticsMajorResource()
    {
    	return R.string.analytics_res_major_feedback;
    }

    /**
     * Each value has a one-letter wire code used in the XML: GENERAL_APP is "A" and LOYALTY is
     * "L".
     */
    public enum FeedbackType {
        GENERAL_APP,
        LOYALTY;

        public static FeedbackType fromString(String type) {
            // Matching is case-sensitive and accepts either the wire code or the constant name, so
            // "L" and "LOYALTY" give LOYALTY while "loyalty" falls through to GENERAL_APP.
            if (type.equals("A") || type.equals("GENERAL_APP"))
                return GENERAL_APP;
            else if (type.equals("L") || type.equals("LOYALTY"))
                return LOYALTY;
            else
                return GENERAL_APP;
        }

        public static String toTypeString(FeedbackType type)
        {
            String typeString;
            switch (type) {
                case LOYALTY:
                    typeString = "L";
                    break;
                // Placing default just before the GENERAL_APP case makes it fall into that branch,
                // so any unmatched constant is sent as "A"; toTypeString(fromString("LOYALTY"))
                // gives "L".
                default: //intentional fall through
                case GENERAL_APP:
                    typeString = "A";
                    break;
            }
            return typeString;
        }
    }
}
