/*
 * Runs one image edit off the UI thread and reports the outcome to a Handler. doInBackground picks
 * light, clip, rotate or combined clip-and-light from the IPType given at construction, and each
 * edit is applied first to the color file and then to the photo's origin temp file, overwriting
 * each in place. mbSuccess is written on the worker thread and read in onPostExecute to choose the
 * finish or fail message. setImageReductionRate must be called before execute so the rectangle is
 * scaled for the origin temp image.
 */
package com.zenvetia.imageprocess;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;

import com.zenvetia.dewsrc.JNISDK_DEWSRC;
import com.zenvetia.enhance.JNISDK_ENHANCE;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ImageEditTask extends AsyncTask< Long, Integer, Long >
{
	/**
	 * NONE has no case in doInBackground, so it falls through to mark success and return 0 without
	 * touching any file.
	 */
	public enum IPType { LIGHT, CLIP, ROTATE, LIGHT_AND_CLIP, NONE };
	
	private String mFilePath;
	private PhotoInfo mPhotoInfo;
	/**
	 * Eight coordinates handed to the clip routines; it may be null only for CLIP, where the
	 * native corner search fills them instead, and LIGHT_AND_CLIP needs it non-null with at most
	 * eight values.
	 */
	private float[] mRect;
	private Handler mMessageHandler = null;
	private byte[] mRawImage = null;
	private Bitmap mOutputBitmap;
	/**
	 * Set by the edit methods on the background thread; this flag alone, not the returned Long,
	 * decides which message onPostExecute sends.
	 */
	private boolean mbSuccess = false;
	private int mAngle = 0;
	private IPType mIPType = IPType.LIGHT;
	private int mDefaultJpgQulity;
	/**
	 * Multiplier applied to the rectangle before it is used on the origin temp image; the default
	 * 1 leaves it unchanged, while 2 turns an x of 150 into 300.
	 */
	private int mReductionRate  = 1;
	private String mOutBinaryPath;
	private boolean mIsLight;
	
	/**
	 * The color path and angle are copied out of aPhotoInfo here, so the task keeps rotating by
	 * the original angle even after it resets aPhotoInfo.mAngle to 0.
	 */
	public ImageEditTask( IPType aIPType, PhotoInfo aPhotoInfo, float[] aRect, Handler aMessageHandler, String aOutBinaryPath, boolean aIsLight )
	{
		mPhotoInfo = aPhotoInfo;
		mFilePath = aPhotoInfo.mColorPath;
		mIPType = aIPType;
		mRect = aRect;
		mMessageHandler = aMessageHandler;
		mAngle = mPhotoInfo.mAngle; 
		mOutBinaryPath = aOutBinaryPath; 
		mIsLight = aIsLight;
		// Quality 100 is used every time a bitmap is re-encoded over a file.
		mDefaultJpgQulity = 100;
	}	
	
	public void setImageReductionRate( int aRate )
	{
		mReductionRate = aRate;
	}
	
	@Override
	protected  Long doInBackground( Long... aLong )
	{
		long lUpdateId = 0;
		
		// LIGHT, CLIP and LIGHT_AND_CLIP return their method's code and set mbSuccess themselves;
		// ROTATE falls through and is marked successful whatever rotate did.
		switch( mIPType )
		{
			case LIGHT:
				return light( );
				
			case CLIP:
				return clip( mRect );
				
			case ROTATE:
				lUpdateId = 0;
				rotate( );
				break;
				
			case LIGHT_AND_CLIP:
				return autoClipAndLight( mOutBinaryPath, mIsLight );
		}
		
		mbSuccess = true;
		
		return lUpdateId;
	}
	
	/**
	 * Rewrites each file in place through the native RotateImage, passing the path as bytes; an
	 * angle of 0 skips both, and an unreadable color file also skips the temp file. Unlike the
	 * other edits it leaves mPhotoInfo.mAngle as it was.
	 */
	private void rotate( )
	{
		if( mAngle != 0 )
		{
			mRawImage = ImageProcessingLib.getJpegBuffer( mFilePath );
			if( mRawImage == null ) 
				return;
			JNISDK_DEWSRC.RotateImage( mRawImage, mAngle, mFilePath.getBytes() );
			
			if( mPhotoInfo.mOriginTempPath != null )
			{
				mRawImage = ImageProcessingLib.getJpegBuffer( mPhotoInfo.mOriginTempPath );
				if( mRawImage == null ) 
					return;
				JNISDK_DEWSRC.RotateImage( mRawImage, mAngle, mPhotoInfo.mOriginTempPath.getBytes() );
			}
		}
	}
	
	/**
	 * Returns 1 on every path, so the caller learns the outcome only from mbSuccess. Each of the
	 * two passes reads the file, finds corners when none are given, clips and writes the JPEG
	 * through clipImage, rotates the bitmap and re-encodes it over the same path.
	 */
	private long clip( float... aRect )
	{
		FileOutputStream lOut = null;
		
		mRawImage = ImageProcessingLib.getJpegBuffer( mFilePath );
		if( mRawImage == null ) 
			return 1;
	
		// With no rectangle, the native call fills these eight ints, which are widened to floats
		// because clipImage takes floats.
		int[] rectifiedPoints = new int[ 8 ];
		if( aRect == null  && mRawImage != null )
			JNISDK_ENHANCE.HoughTrans_Color( mRawImage, 1, rectifiedPoints );

		if( mRawImage != null )
		{
			if( aRect == null )
			{
				float[] lFloatRect = new float[ 8 ];
				for( int i=0; i<rectifiedPoints.length; i++ )
				{
					lFloatRect[ i ] = rectifiedPoints[ i ];
				}
				
				this.mOutputBitmap = ImageProcessingLib.clipImage( mRawImage, lFloatRect, mFilePath );
			}
			else
			{
				this.mOutputBitmap = ImageProcessingLib.clipImage( mRawImage, aRect, mFilePath );
			}				

			// A null bitmap ends the whole method here, so the origin temp file is not touched.
			if( mOutputBitmap == null )
			{
				return 1;
			}
			
			// Rotate
			if( mAngle != 0 )
			{
				Bitmap rotateBitmap = ImageProcessingLib.rotateImage( mOutputBitmap, mAngle );
				if( rotateBitmap != null )
				{
					mOutputBitmap.recycle();
					mOutputBitmap = rotateBitmap;
					mPhotoInfo.mAngle = 0;
				}				
			}					
			
			try
			{
				File lFile = new File( mFilePath );
				if( lFile.exists() == true )
				{
					lOut = new FileOutputStream( lFile );
					mOutputBitmap.compress( Bitmap.CompressFormat.JPEG, mDefaultJpgQulity, lOut );
					lOut.close( );
					mOutputBitmap.recycle();
					mbSuccess = true;
				}
				else
					mOutputBitmap.recycle();
			}
			catch( Exception e )
			{
				if( lOut != null )
				{
					try
					{
						lOut.close( );
					}
					catch( IOException e1 )
					{
						e1.printStackTrace();
					}					
				}
				
				e.printStackTrace();
			}
		}
		
		// The temp pass still rotates by mAngle even though the first pass reset
		// mPhotoInfo.mAngle, because the field copy is unchanged.
		mRawImage = ImageProcessingLib.getJpegBuffer( mPhotoInfo.mOriginTempPath );
		if( mRawImage == null ) 
			return 1;
	
		int[] rectifiedPoints2 = new int[ 8 ];
		if( aRect == null  && mRawImage != null )
			JNISDK_ENHANCE.HoughTrans_Color( mRawImage, 1, rectifiedPoints2 );

		if( mRawImage != null )
		{
			if( aRect == null )
			{
				float[] lFloatRect = new float[ 8 ];
				for( int i=0; i<rectifiedPoints2.length; i++ )
				{
					lFloatRect[ i ] = rectifiedPoints2[ i ];
				}
				
				this.mOutputBitmap = ImageProcessingLib.clipImage( mRawImage, lFloatRect, mPhotoInfo.mOriginTempPath );
			}
			else
			{
				// Scales the caller's array in place, so mRect holds the scaled values afterwards;
				// with rate 4 a coordinate of 120 becomes 480.
				for( int i=0; i<aRect.length; i++ )
					aRect[ i ] *= mReductionRate;
				this.mOutputBitmap = ImageProcessingLib.clipImage( mRawImage, aRect, mPhotoInfo.mOriginTempPath );
			}				

			if( mOutputBitmap == null )
			{
				return 1;
			}
			
			// Rotate
			if( mAngle != 0 )
			{
				Bitmap rotateBitmap = ImageProcessingLib.rotateImage( mOutputBitmap, mAngle );
				if( rotateBitmap != null )
				{
					mOutputBitmap.recycle();
					mOutputBitmap = rotateBitmap;
					mPhotoInfo.mAngle = 0;
				}				
			}
			
			try
			{
				File lFile = new File( mPhotoInfo.mOriginTempPath );
				if( lFile.exists() == true )
				{
					lOut = new FileOutputStream( lFile );
					mOutputBitmap.compress( Bitmap.CompressFormat.JPEG, mDefaultJpgQulity, lOut );
					lOut.close( );
					mOutputBitmap.recycle();
					
					mbSuccess = true;
				}
				else
					mOutputBitmap.recycle();
			}
			catch( Exception e )
			{
				if( lOut != null )
				{
					try
					{
						lOut.close( );
					}
					catch( IOException e1 )
					{
						e1.printStackTrace();
					}					
				}
				
				e.printStackTrace();
			}	
		}		
		
		return 1;
	}
	
	/**
	 * Returns 0 only when the temp pass finishes with mbSuccess true. If rotation fails, the lit
	 * bitmap is recycled and the method returns 1, leaving the file as lightImage wrote it,
	 * unrotated.
	 */
	private long light( )
	{
		int iAngle = 0;
		FileOutputStream out = null;
		
		this.mRawImage = ImageProcessingLib.getJpegBuffer( mFilePath );
		if( mRawImage != null )
		{
			this.mOutputBitmap = ImageProcessingLib.lightImage( this.mRawImage, mFilePath );
			if( mOutputBitmap == null )
			{
				return 1;
			}

			// Rotate
			if( mAngle != 0 )
			{
				if( mOutputBitmap != null )
				{
					Bitmap rotateBitmap = ImageProcessingLib.rotateImage( mOutputBitmap, mAngle );
					if( rotateBitmap != null )
					{
						mOutputBitmap.recycle();
						mOutputBitmap = rotateBitmap;
						mPhotoInfo.mAngle = 0;
						// iAngle records whether a rotated bitmap replaced the lit one, since the
						// else branch has already recycled it.
						iAngle = 1;
					}
					else
					{
						mOutputBitmap.recycle();
					}
				}
				
				if( iAngle == 0 )
				{
					return 1;
				}
			}
			
			
			try
			{
				File lFile = new File( mFilePath );
				if( lFile.exists() == true )
				{
					out = new FileOutputStream( lFile );
					mOutputBitmap.compress( Bitmap.CompressFormat.JPEG, mDefaultJpgQulity, out );
					out.close( );
					mOutputBitmap.recycle( );
					mbSuccess = true;
				}
			}
			catch( Exception e )
			{
				if( out != null )
				{
					try
					{
						out.close( );
					}
					catch( IOException e1 )
					{
						e1.printStackTrace();
					}					
				}
				
				if( mOutputBitmap != null && !mOutputBitmap.isRecycled( ) )
					mOutputBitmap.recycle();
				
				e.printStackTrace();
			}
		}
		
		
		
		// Runs even if the first pass's write threw, so the temp file can still be updated.
		this.mRawImage = ImageProcessingLib.getJpegBuffer( mPhotoInfo.mOriginTempPath );
		if( mRawImage != null )
		{
			this.mOutputBitmap = ImageProcessingLib.lightImage( this.mRawImage, mPhotoInfo.mOriginTempPath );
			if( mOutputBitmap == null )
			{
				return 1;
			}

			// Rotate
			if( mAngle != 0 )
			{
				iAngle = 0;
				if( mOutputBitmap != null )
				{
					Bitmap rotateBitmap = ImageProcessingLib.rotateImage( mOutputBitmap, mAngle );
					if( rotateBitmap != null )
					{
						mOutputBitmap.recycle();
						mOutputBitmap = rotateBitmap;
						mPhotoInfo.mAngle = 0;
						iAngle = 1;
					}
					else
					{
						mOutputBitmap.recycle();
					}
				}
				
				if( iAngle == 0 )
				{
					mbSuccess = false;
					return 1;
				}
			}
			
			
			try
			{
				File lFile = new File( mPhotoInfo.mOriginTempPath );
				if( lFile.exists() == true )
				{
					out = new FileOutputStream( lFile );
					mOutputBitmap.compress( Bitmap.CompressFormat.JPEG, mDefaultJpgQulity, out );
					out.close( );
					mOutputBitmap.recycle( );
					mbSuccess = true;
				}
			}
			catch( Exception e )
			{
				if( out != null )
				{
					try
					{
						out.close( );
					}
					catch( IOException e1 )
					{
						e1.printStackTrace();
					}					
				}
				
				if( mOutputBitmap != null && !mOutputBitmap.isRecycled( ) )
					mOutputBitmap.recycle();
				
				e.printStackTrace();
				
				mbSuccess = false;
				
				return 1;
			}
			
			if( mbSuccess == false )
				return 1;
			
			return 0;
		}
		else
			mbSuccess = false;
		
		return 1;
	}
	
	/**
	 * Truncates each coordinate to int and lets the native routine write both outputs; either pass
	 * returning a non-negative code marks success. With mRect[0] of 10.7 and rate 2, the color
	 * pass gets 10 and the temp pass (int) 21.4, which is 21.
	 */
	private long autoClipAndLight( String aOutBinaryPath, boolean aIsAdaptive )
	{
		mRawImage = ImageProcessingLib.getJpegBuffer( mFilePath );
		if( mRawImage != null )
		{
			int[] lRect = new int[ 8 ];
			for( int i=0; i<mRect.length; i++ )
				lRect[ i ] = (int)mRect[ i ];
			int iResult = ImageProcessingLib.clipAndLight( mRawImage, lRect, mFilePath, aOutBinaryPath, aIsAdaptive );
			if( iResult >= 0 )
				mbSuccess = true;
		}
		
		mRawImage = ImageProcessingLib.getJpegBuffer( mPhotoInfo.mOriginTempPath );
		if( mRawImage != null )
		{
			int[] lRect = new int[ 8 ];
			for( int i=0; i<mRect.length; i++ )
				lRect[ i ] = (int)( mRect[ i ] * mReductionRate );
			int iResult = ImageProcessingLib.clipAndLight( mRawImage, lRect, mPhotoInfo.mOriginTempPath, aOutBinaryPath, aIsAdaptive );
			if( iResult >= 0 )
				mbSuccess = true;
		}
		
		if( mbSuccess == true )
			return 0;
		
		mbSuccess = false;
		
		return 1;
	}
	
	@Override
	protected void onPostExecute( Long aUpdateId )
	{		
		if( mMessageHandler != null )
		{
			if( mbSuccess == true )
				mMessageHandler.sendEmptyMessage( R.id.image_processing_finish );
			else
				mMessageHandler.sendEmptyMessage( R.id.image_processing_fail );
		}
	}
}
