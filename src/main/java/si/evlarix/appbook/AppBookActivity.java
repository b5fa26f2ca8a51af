/*
 * Shows a web page in a title-less activity with a transparent background, sized to a fixed-aspect
 * dialog, and turns the page's custom URL schemes into native actions. launch starts the activity
 * with a store type; onCreate reads the extras, falls back to a default URL when none is given,
 * hooks link handling into the WebView, loads the page and then sizes the window. openMarketPage
 * chooses an app-store link based on the store type stored by onCreate.
 */
package si.evlarix.appbook;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import java.util.List;

import app.res.LayoutIds;
import app.res.ResourceIds;

public class AppBookActivity extends Activity
{
	private WebView webView;
	private String storeType, webUrl;
	/* *************** APP SUGGESTION DIALOG HOOK FUNCTION, TO CALL FROM OUTSIDE ********** */

	public static void launch(Activity parentActivity, String sType)
	{
		// Only storeType is passed here, so pages opened this way always load the default URL
		// built in onCreate.
		Intent i = new Intent(parentActivity, AppBookActivity.class);
		i.putExtra("storeType", sType);
		// Results return to the parent's onActivityResult under request code 561.
		parentActivity.startActivityForResult(i, 561);
	}

	// opens the given url in an external viewer
	private void openUrl(String newUrl)
	{
		Intent browserIntent = new Intent(Intent.ACTION_VIEW);
		browserIntent.setData(Uri.parse(newUrl));
		startActivity(browserIntent);
	}

	protected void openMarketPage(String pName)
	{
		// Empty names and names shorter than three characters fall back to this app's own package.
		if ( ( pName == null ) || ( pName.equals("") ) || ( pName.length() < 3 ) )
			pName = getPackageName();
		if ( ( storeType != null ) && ( !storeType.contains("googlePlay") ) )
		{
			if( storeType.contains("amazonStore") )
			{
				Intent amazonStoreIntent  = new Intent( Intent.ACTION_VIEW, Uri.parse( "amzn://apps/android?p=" + pName ) );
				List< ResolveInfo > activities = getPackageManager().queryIntentActivities( amazonStoreIntent, 0 );
				// If no installed activity handles the amzn scheme, the web store page is used
				// instead.
				if (activities.size() <= 0) {
					amazonStoreIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=" + pName));
				}
				amazonStoreIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(amazonStoreIntent);
			}
			else if( storeType.contains("samsungStore") )
			{
				// This intent sets only data and flags, with no action.
				Intent samsungStoreIntent  = new Intent();
				samsungStoreIntent.setData(Uri.parse("samsungapps://ProductDetail/" + pName));
				samsungStoreIntent.addFlags(0x14000020);
				startActivity(samsungStoreIntent);
			}
		}
		else
		{
			Intent googleStoreIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pName));
			googleStoreIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(googleStoreIntent);
		}
	}

    @Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		storeType = getIntent().getStringExtra("storeType");
		 webUrl = getIntent().getStringExtra("webUrl");
		if ( webUrl == null )
			webUrl = AppSettings.getBaseUrl(this)+"?" + UrlParams.build(this, "");
		AppSettings.init(this);
		setContentView (LayoutIds.appBook);
		webView = ( WebView ) findViewById( ResourceIds.webView );
		webView.setWebViewClient( new WebViewClient() 
		{
            @Override
            public boolean shouldOverrideUrlLoading( WebView view, String url ) 
            {
            	// custom schemes are handled here instead of being loaded
            	if ( !url.startsWith( "http" ) )
            	{
	            	if      ( url.startsWith( "close://" ) ) finish();
	            	else if ( url.startsWith( "safari://" ) || url.startsWith( "safaris://" ) ) 
	            	{
	            		url = url.replaceFirst( "safari", "http" );
	            		openUrl( url );
	            	}
	            	else if ( url.startsWith( "dialog://" ) ) { }
	            	else if( url.startsWith( "action://" ) )
					{
						String action = url.replace( "action://", "" );
						if ( action.startsWith("openMarketPage/") )
						{
							String app = action.replace( "openMarketPage/", "" );
							openMarketPage( app );
						}
					}
            		return true;
            	}
        		// URLs starting with "http" keep the WebView's default handling.
        		return super.shouldOverrideUrlLoading(view, url);
            }
		});
		if ( webUrl != null )
			webView.loadUrl( webUrl );
		webView.getSettings().setJavaScriptEnabled( true );
		// The frame's top padding is added on each side below, so the web content keeps the
		// computed size inside the padding.
		int pad = ((LinearLayout) findViewById(ResourceIds.frame)).getPaddingTop();
		int screenWidth, screenHeight;
		Display display = getWindowManager().getDefaultDisplay();
		Point displaySize = new Point();
		display.getSize(displaySize);
		screenWidth = displaySize.x;
		screenHeight= displaySize.y;
		int width, height;
		float ratio = 0.6820513f;// width / height of the dialog
		float sRatio = (float) screenWidth / screenHeight;
		// A screen narrower than the dialog's ratio is fitted by width, otherwise by height; for
		// example 1080x1920 gives sRatio 0.5625, so width is 918 and height is (int)(918 /
		// 0.6820513) = 1345.
		if ( ratio > sRatio )
		{
			width  = (int) ( screenWidth * 0.85f );
			height = (int) ( width / ratio );
		}
		else
		{
			height  = (int) ( screenHeight * 0.85f );
			width = (int) ( height * ratio );
		}
		WindowManager.LayoutParams lps = getWindow().getAttributes();
		lps.width = width + pad * 2;
		lps.height= height + pad * 2;
		getWindow().setAttributes(lps);
	}
}
