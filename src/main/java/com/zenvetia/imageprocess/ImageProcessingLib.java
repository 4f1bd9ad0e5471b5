/*
 * Static helpers that read a JPEG file into memory, run native enhancement routines on it, write
 * the result to disk and decode it into a Bitmap. The native routines fill a fixed JPG_BUFFER_SIZE
 * buffer and return the used length; the helpers copy that prefix out, write it to the output path
 * and decode it as RGB_565. Failures are caught and logged, and the methods return null, except
 * clipAndLight, which returns the native code.
 */
package com.zenvetia.imageprocess;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.zenvetia.enhance.JNISDK_ENHANCE;
import com.zenvetia.ppbasicsupport.PPLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageProcessingLib
{
	private static final String TAG = "ImageProcessingLib";
	 
	/**
	 * 640 * 480 * 2 = 614400 bytes, the room the native routines have for their encoded output.
	 */
	private static final int JPG_BUFFER_SIZE = ( 640 * 480 * 2 ); 
	
	/**
	 * Returns null when the file does not exist or reading it fails, including on
	 * OutOfMemoryError.
	 */
	public static byte[] getJpegBuffer( String aInputPath )
	{
		PPLog.releaseLog( TAG, "getJpegBuffer" );
		
		byte[] lBuffer = null;
		FileInputStream lIn = null;
		File lFile = new File( aInputPath );
		
		if( lFile.exists() == true )
		{
			try 
			{				
				lIn = new FileInputStream( lFile );
				lBuffer = new byte[ lIn.available( ) ];
				lIn.read( lBuffer );				
                lIn.close( );
			}
			catch( OutOfMemoryError e )
			{
				e.printStackTrace( );

				if( lIn != null )
				{
					try
					{
						lIn.close( );
					}
					catch ( IOException e1 )
					{
						e1.printStackTrace( );
					}					
				}
			}
			catch( Exception e )
			{			
				if( lIn != null )
				{											
					try
					{
						lIn.close( );
					}
					catch ( IOException e1 )
					{
						e1.printStackTrace( );
					}
				}
				
				e.printStackTrace( );
			}
		}
		
		PPLog.releaseLog( TAG, "getJpegBuffer Leave, buffer = " + lBuffer );
		
		return lBuffer;
	}
	
	/**
	 * Returns a new bitmap and leaves the source for the caller to recycle; a null or recycled
	 * source, or running out of memory, gives null. Rotating an 800x600 bitmap by 90 yields
	 * 600x800.
	 */
	public static Bitmap rotateImage( Bitmap aBitmap, int aAngle )
	{
		PPLog.releaseLog( TAG, "rotateImage, aAngle = " + aAngle );
		
		Bitmap rotateBitmap = null;
		if( aBitmap != null && !aBitmap.isRecycled( ) )		
		{
			Matrix matrix = new Matrix();
			matrix.postRotate( aAngle );

			try
			{
				rotateBitmap = Bitmap.createBitmap( aBitmap, 0, 0, aBitmap.getWidth( ), aBitmap.getHeight( ), matrix, true );
				PPLog.releaseLog( TAG, "rotateImage Leave 1, Bitmap = " + rotateBitmap );
			}
			catch( OutOfMemoryError e )
			{
				e.printStackTrace( );
				PPLog.releaseLog( TAG, "rotateImage Leave 2" );
				rotateBitmap = null;
			}
		}
		else
		{
			PPLog.releaseLog( TAG, "rotateImage Leave 3" );
		}
		
		return rotateBitmap;
	}
	
	/**
	 * Truncates the eight coordinates to int, so aRect needs at least eight values or the caught
	 * exception yields null. A negative native length also fails the array allocation and yields
	 * null, while 0 writes an empty file and returns null.
	 */
	public static Bitmap clipImage( byte[] aInputBuffer, float[] aRect, String aOutputPath )
	{
		PPLog.releaseLog( TAG, "clipImage" );
		int lSrcRect[] = new int[ 8 ];
		Bitmap lOutputBitmap = null;
		FileOutputStream lOut = null;
		
		try
		{
			lSrcRect[ 0 ] = (int) aRect[ 0 ]; lSrcRect[ 1 ] = (int)aRect[ 1 ];
			lSrcRect[ 2 ] = (int) aRect[ 2 ]; lSrcRect[ 3 ] = (int)aRect[ 3 ];
			lSrcRect[ 4 ] = (int) aRect[ 4 ]; lSrcRect[ 5 ] = (int)aRect[ 5 ];
			lSrcRect[ 6 ] = (int) aRect[ 6 ]; lSrcRect[ 7 ] = (int)aRect[ 7 ];
		
			byte[] lBuffer = new byte[ JPG_BUFFER_SIZE ];
			int lWrittenStart = 0;
			int lWrittenEnd = 0;
			int lLength = JNISDK_ENHANCE.QuardToRect( aInputBuffer, 1, lSrcRect, lBuffer ); 
			byte[] lRectifiedData = new byte[ lLength ];
			
			System.arraycopy( lBuffer, lWrittenStart, lRectifiedData, lWrittenEnd, lLength );					
			
			try
			{
				lOut = new FileOutputStream( aOutputPath );				
				lOut.write( lRectifiedData );
				lOut.close( );
			}
			catch( Exception e )
			{
				// If this close throws, the outer catch handles it and null is still returned.
				if( lOut != null )
					lOut.close( );
				
				e.printStackTrace( );
				
				PPLog.releaseLog( TAG, "clipImage Leave 1, null" );
				return null;
			}				  
			
			// Create output bitmap
			if( lLength > 0 )
			{
				// Requests collection before decoding allocates the bitmap.
				System.gc( );
	        	
	            BitmapFactory.Options opt = new BitmapFactory.Options( );
	
				opt.inJustDecodeBounds = false;
				// RGB_565 takes two bytes per pixel with no alpha, so a 1000x800 result needs
				// 1600000 bytes.
				opt.inPreferredConfig = Bitmap.Config.RGB_565;
				opt.inSampleSize = 1;
		
				lOutputBitmap = BitmapFactory.decodeByteArray( lRectifiedData, 0, lRectifiedData.length, opt );
			}
		}
		catch ( OutOfMemoryError e )
		{
			e.printStackTrace( );
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
		
		PPLog.releaseLog( TAG, "clipImage Leave 2, Bitmap = " + lOutputBitmap );
		
		return lOutputBitmap;		
	}
	
	/**
	 * Same write-then-decode sequence as clipImage, with LightCorrect producing the JPEG.
	 */
	public static Bitmap lightImage( byte[] aInputBuffer, String aOutputPath )
	{
		PPLog.releaseLog( TAG, "lightImage" );
		
		Bitmap lOutputBitmap = null;
		FileOutputStream out = null;
		byte[] lOutputBuffer = new byte[ JPG_BUFFER_SIZE ];
		
		try
		{
			int lLength = JNISDK_ENHANCE.LightCorrect( aInputBuffer, 1, lOutputBuffer );
			byte[] data = new byte[lLength];
			System.arraycopy(lOutputBuffer, 0, data, 0, lLength);
			
			try
			{
                out = new FileOutputStream( aOutputPath );
                out.write( data );                
                out.close( );
			}
			catch( Exception e )
			{                
                e.printStackTrace( );
                
                if( out != null )
                	out.close( );
                
                PPLog.releaseLog( TAG, "lightImage Leave 1, null" );
                return null;
			}
						  
			// Create output bitmap
			if (lLength > 0)
			{
				System.gc( );
					    	
				BitmapFactory.Options opt = new BitmapFactory.Options( );
				opt.inJustDecodeBounds = false;
				opt.inPreferredConfig = Bitmap.Config.RGB_565;
				opt.inSampleSize = 1;
				  
				lOutputBitmap = BitmapFactory.decodeByteArray( data, 0, data.length, opt );
			}
		}
		catch ( OutOfMemoryError e )
		{
			e.printStackTrace( );
		}
		catch( Exception e )
		{
			e.printStackTrace( );
		}
		
		PPLog.releaseLog( TAG, "lightImage Leave 2, Bitmap = " + lOutputBitmap );
		
		return lOutputBitmap;
	}
	
	/**
	 * Passes mode 3 when adaptive, otherwise 1, and both paths as bytes in the platform default
	 * charset; callers treat a result of 0 or more as success. Its log lines carry the lightImage
	 * label.
	 */
	public static int clipAndLight( byte[] aInputBuffer, int[] aRect, String aOutImage, String aOutBinary, boolean aIsAdaptive )
	{
		PPLog.releaseLog( TAG, "lightImage" );
		
		int iResult = JNISDK_ENHANCE.AutoImageProcess( aInputBuffer, 1, aIsAdaptive == true ? 3 : 1, aRect, aOutBinary.getBytes( ), aOutImage.getBytes( ), 0 );	
		
		PPLog.releaseLog( TAG, "lightImage Leave, lIResult = " + iResult );
		
		return iResult;
	}
}
