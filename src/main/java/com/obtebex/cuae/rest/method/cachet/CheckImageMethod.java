/*
 * Downloads one side of a deposited check's image for a transaction and decodes it into a Bitmap.
 * The request path is filled from CheckImageParams. buildResult is overridden so the raw response
 * bytes go to BitmapFactory instead of the string-based parsing. A body that does not decode
 * yields status 508 and no resource.
 */
package com.obtebex.cuae.rest.method.cachet;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.obtebex.cuae.model.cachet.CheckImage;
import com.obtebex.cuae.model.cachet.CheckImageParams;
import com.obtebex.cuae.model.cachet.UserCredentials;
import com.obtebex.cuae.model.enums.Method;
import com.obtebex.cuae.rest.Request;
import com.obtebex.cuae.rest.Response;
import com.obtebex.cuae.rest.method.RestMethodResult;
import com.obtebex.cuae.util.SharedPreferencesUtil;

import java.net.URI;

import org.json.JSONException;

public class CheckImageMethod extends AbstractCachetRestMethod<CheckImage>
{
	public static final String TAG = CheckImageMethod.class.getSimpleName();
	
	/**
	 * Set as the result status when the body is not a decodable image, replacing whatever HTTP
	 * status came back.
	 */
	public static final int ERROR_COULD_NOT_DECODE = 508;
	
	private static final String METHOD_IMAGE = "/transactions/%d/image?side=%s&type=%s";
	
	private CheckImageParams checkImageParams;
	
	private URI uri;
	
	public CheckImageMethod( Context context, SharedPreferencesUtil preferencesUtil, UserCredentials userCredentials, CheckImageParams checkImageParams )
	{
		super( context, preferencesUtil, userCredentials );
		
		setCheckImageParams( checkImageParams );
		
		// As the message states, TIFF is refused here, before any request can be built.
		if ( checkImageParams.getImageType() == CheckImageParams.ImageType.TIFF )
			throw new IllegalArgumentException( "TIFF file format is not supported on android" );
	}

	@Override
	protected URI getURI()
	{
		// Cached after the first build. The format fills in the transaction id first, then the
		// side and type through their toString values; id 42 gives
		// "/transactions/42/image?side=…&type=…" after the base URL.
		if ( uri == null )
			uri = URI.create( getBaseUrl() + String.format( METHOD_IMAGE, getCheckImageParams().getTransactionId(), getCheckImageParams().getImageSide().toString(), getCheckImageParams().getImageType().toString() ) );
		
		return uri;
	}
	
	@Override
	protected String getLogTag()
	{
		return TAG;
	}

	@Override
	protected Request buildRequest() throws JSONException
	{
		return new Request( Method.GET, getURI(), null, null );
	}
	
	@Override
	protected RestMethodResult<CheckImage> buildResult( Response response )
	{
		String message;
		CheckImage resource = null;
		int status = response.status;
		
		// decodeByteArray returns null rather than throwing when the bytes are not an image. Any
		// non-image body, whatever its HTTP status, therefore takes the failure branch.
		Bitmap bitmap = BitmapFactory.decodeByteArray( response.body, 0, response.body.length );
		if ( bitmap != null )
		{
			resource = new CheckImage( bitmap, getCheckImageParams() );
			message = "valid";
		}
		else
		{
			// The real HTTP status is only logged here, because status is overwritten on the next
			// line.
			Log.d( TAG, "Response status " + response.status );
			status = ERROR_COULD_NOT_DECODE;
			message = "image could not be decoded";
		}
		
		logResponse( status, message );
		
		return new RestMethodResult<CheckImage>( status, message, resource );
	}
	
	@Override
	protected CheckImage parseResponseBody( String responseBody ) throws Exception
	{
		// This method should never be called since "buildResult" is overridden
		// to retrieve the actual response
		return null;
	}
	
	// ////////////////////////
	//
	// Properties
	//
	// ////////////////////////

	public CheckImageParams getCheckImageParams()
	{
		return checkImageParams;
	}

	public void setCheckImageParams( CheckImageParams checkImageParams )
	{
		this.checkImageParams = checkImageParams;
	}

}
