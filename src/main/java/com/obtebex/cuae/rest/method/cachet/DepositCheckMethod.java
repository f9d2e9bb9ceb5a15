/*
 * Submits a check deposit as a multipart/form-data POST to the transactions endpoint and reads
 * back the created Transaction. The body carries a JSON part with the account nickname and the
 * amount in cents, plus the front and rear images as JPEGs. The default JSON headers are switched
 * off, so this method supplies its own Content-Type, carrying the boundary, and an Accept of JSON.
 * Error bodies are reduced to their "Message" field.
 */
package com.obtebex.cuae.rest.method.cachet;

import android.content.Context;
import android.graphics.Bitmap;

import com.obtebex.cuae.model.cachet.CheckDeposit;
import com.obtebex.cuae.model.cachet.Transaction;
import com.obtebex.cuae.model.cachet.UserCredentials;
import com.obtebex.cuae.model.enums.Method;
import com.obtebex.cuae.rest.MultipartRequest;
import com.obtebex.cuae.rest.Request;
import com.obtebex.cuae.util.CameraUtil;
import com.obtebex.cuae.util.SharedPreferencesUtil;
import com.obtebex.cuae.util.multipart.ImagePart;
import com.obtebex.cuae.util.multipart.MultiPartBody;
import com.obtebex.cuae.util.multipart.Part;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DepositCheckMethod extends AbstractCachetRestMethod<Transaction>
{
	
	public static final String HEADER_CONTENT_LENGTH = "Content-Length";

	private static final String PART_NAME_JSON = "json";

	private static final String PART_NAME_FRONT_IMAGE = "frontImage";
	private static final String PART_NAME_BACK_IMAGE = "rearImage";
	
	private static final String FILE_NAME_FRONT_IMAGE = "front.jpg";
	private static final String FILE_NAME_BACK_IMAGE = "rear.jpg";
	
	/**
	 * Width and height bounds passed to CameraUtil.getScaledBitmap for both sides of the check.
	 */
	private static final int CHECK_HEIGHT = 1200;
	private static final int CHECK_WIDTH = 1600;

	private static final String KEY_ACCOUNT_NICKNAME = "AccountNickName";
	private static final String KEY_AMOUNT_IN_CENTS = "AmountInCents";
	private static final String KEY_MESSAGE = "Message";
	
	/**
	 * CONTENT_TYPE is derived from this value, so the header's boundary and the one given to
	 * MultiPartBody always agree.
	 */
	public static final String BOUNDARY = "CFSDepositService";
	public static final String CONTENT_TYPE = "multipart/form-data; boundary=" + BOUNDARY;
	public static final String CONTENT_TYPE_IMAGE = "image/jpeg";
	public static final String CONTENT_TYPE_JSON = "application/json";
	
	private CheckDeposit checkDeposit;
	
	public DepositCheckMethod( Context context, SharedPreferencesUtil preferencesUtil, UserCredentials userCredentials, CheckDeposit checkDeposit )
	{
		super( context, preferencesUtil, userCredentials );
		
		setCheckDeposit( checkDeposit );
		
		// The multipart Content-Type and Accept headers come from getHeaders instead.
		setAddJsonHeaders( false );
	}

	@Override
	protected URI getURI()
	{
		// Not cached, unlike the other methods; each call builds a new URI from getBaseUrl.
		return URI.create( getBaseUrl() + "/transactions" );
	}

	@Override
	protected String getLogTag()
	{
		return DepositCheckMethod.class.getSimpleName();
	}

	@Override
	protected Request buildRequest() throws JSONException, IOException
	{
		MultipartRequest request = new MultipartRequest( Method.POST, getURI(), getHeaders(), getBody() );
		return request;
	}
	
	private MultiPartBody getBody() throws IOException, JSONException
	{
		// Parts are added in the order JSON, front image, rear image.
		MultiPartBody body = new MultiPartBody( BOUNDARY );
		body.addPart( getJsonPart() );
		body.addPart( getFrontImagePart() );
		body.addPart( getBackImagePart() );

		return body;
	}

	@Override
	protected Transaction parseResponseBody( String responseBody ) throws Exception
	{
		Transaction transaction = null;

		JSONObject json = new JSONObject( responseBody );

		// The reply must wrap the transaction under "Transaction"; otherwise getJSONObject throws
		// JSONException.
		transaction = new Transaction( json.getJSONObject( "Transaction" ) );

		return transaction;
	}
	
	@Override
	protected String parseErrorBody( String errorBody ) throws Exception
	{
		JSONObject errorObject = new JSONObject( errorBody );
		// Only the "Message" string is kept; a body that lacks it, or is not JSON, throws.
		return errorObject.getString( KEY_MESSAGE );
	}
	
	private Map<String, List<String>> getHeaders()
	{
		Map<String, List<String>> headers = new HashMap<String, List<String>>();
		ArrayList<String> accepts = new ArrayList<String>();
		accepts.add( CONTENT_TYPE_JSON );
		
		ArrayList<String> types = new ArrayList<String>();
		types.add( CONTENT_TYPE );

		headers.put( "Content-Type", types );
		headers.put( "Accept", accepts );

		return headers;
	}
	
	private Part getFrontImagePart() throws IOException
	{
		// The image is scaled and compressed only inside getImageBytes, not when the part is
		// created, so that work is repeated on every call of getImageBytes.
		ImagePart frontImagePart = new ImagePart( PART_NAME_FRONT_IMAGE )
		{
			@Override
			public byte[] getImageBytes() throws IOException
			{
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				
				// Scaling uses the CHECK_WIDTH and CHECK_HEIGHT bounds, and JPEG quality is 75 of
				// 100. compress signals failure by returning false, which becomes an IOException
				// so the request fails rather than sending an empty part.
				try
				{
					// Scale if necessary
					Bitmap frontImage = CameraUtil.getScaledBitmap( getContext(), getCheckDeposit().getFrontImage(), CHECK_WIDTH, CHECK_HEIGHT );
					
					// Compress into JPEG
					if ( frontImage.compress( Bitmap.CompressFormat.JPEG, 75, bos ) )
					{
						return bos.toByteArray();
					}
					else
					{
						throw new IOException( "Failed to compress front image." );
					}
				}
				finally
				{
					// Runs on both the return path and the throw path.
					bos.close();
				}
			}
		};
		
		frontImagePart.setContentType( CONTENT_TYPE_IMAGE );
		frontImagePart.setFileName( FILE_NAME_FRONT_IMAGE );
		
		return frontImagePart;
	}
	
	private Part getBackImagePart() throws IOException
	{
		// Same steps as the front part, but it reads getBackImage and uses the part name rearImage
		// with the file name rear.jpg.
		ImagePart backImagePart = new ImagePart( PART_NAME_BACK_IMAGE )
		{
			@Override
			public byte[] getImageBytes() throws IOException
			{
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				
				try
				{
					// Scale if necessary
					Bitmap backImage = CameraUtil.getScaledBitmap( getContext(), getCheckDeposit().getBackImage(), CHECK_WIDTH, CHECK_HEIGHT );
					
					// Compress into JPEG
					if ( backImage.compress( Bitmap.CompressFormat.JPEG, 75, bos ) )
					{
						return bos.toByteArray();
					}
					else
					{
						throw new IOException( "Failed to compress back image." );
					}
				}
				finally
				{
					bos.close();
				}
			}
		};
		
		backImagePart.setContentType( CONTENT_TYPE_IMAGE );
		backImagePart.setFileName( FILE_NAME_BACK_IMAGE );
		
		return backImagePart;
	}
	
	private Part getJsonPart() throws JSONException
	{
		// The JSON travels as its own application/json part rather than as form fields.
		Part jsonPart = new Part( PART_NAME_JSON );
		jsonPart.setContentType( CONTENT_TYPE_JSON );
		jsonPart.setBody( getJson().getBytes() );
		
		return jsonPart;
	}
	
	private String getJson() throws JSONException
	{
		JSONObject json = new JSONObject();
		
		json.put( KEY_ACCOUNT_NICKNAME, getCheckDeposit().getNickName() );
		// The amount is sent as a string via toString, not as a JSON number, so getAmountInCents
		// must be non-null.
		json.put( KEY_AMOUNT_IN_CENTS, getCheckDeposit().getAmountInCents().toString() );
		
		return json.toString();
	}
	
	// //////////////////////
	//
	// Properties
	//
	// //////////////////////
	
	private CheckDeposit getCheckDeposit()
	{
		return this.checkDeposit;
	}
	
	private void setCheckDeposit( CheckDeposit checkDeposit )
	{
		this.checkDeposit = checkDeposit;
	}
	
}
