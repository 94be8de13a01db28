/*
 * Decodes document images on a background thread and caches them by position. getDrawable answers
 * from the caches, or queues a LoadRequest and returns the placeholder. run takes requests oldest
 * first, finds the image size, picks a sample size, decodes through BitmapFactory or
 * MetafileRenderer, caches the bitmap and calls the listener. Per-position failure counts stop
 * endless retries, and the interrupt flag, checked between steps, ends the thread.
 */
package com.lanrobex.drawing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Debug;
import android.support.v4.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.WeakHashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.PriorityBlockingQueue;

public final class ImageLoader extends Thread
{
	/**
	 * Pending requests, oldest first; two requests for one position count as equal.
	 */
	private final BlockingQueue requestQueue;
	/**
	 * Checked after memoryCache; emptied, with its bitmaps recycled, when run hits an
	 * OutOfMemoryError.
	 */
	final WeakHashMap softCache;
	private final LruCache memoryCache;
	private final ImageLoadListener callback;
	private final Drawable errorDrawable;

	private final Drawable emptyDrawable;

	/**
	 * Failed decodes per Integer position; cleared on success and by clearCache.
	 */
	private final ConcurrentMap failCounts;
	final float yDpi;
	private final float densityDpi;

	/**
	 * The placeholder's intrinsic size, used as fallback bounds when an image yields no size.
	 */
	private final Rect placeholderBounds;

	private final Drawable placeholder;

	/**
	 * memoryCache first, then softCache; null when neither has the position.
	 */
	private synchronized BitmapDrawable getCached(int position)
	{
		BitmapDrawable bitmapdrawable;

		bitmapdrawable = (BitmapDrawable)memoryCache.get(Integer.valueOf(position));
		if(bitmapdrawable == null)
			bitmapdrawable = (BitmapDrawable)softCache.get(Integer.valueOf(position));
		return bitmapdrawable;
	}

	/**
	 * Dropping the failure counts lets positions that failed earlier be tried again.
	 */
	public final synchronized void clearCache()
	{
		requestQueue.clear();
		memoryCache.evictAll();
		softCache.clear();
		failCounts.clear();
	}

	public final void run()
	{
		try
		{
			while(true)
			{
				// Blocks until a request arrives; an interrupt throws and ends the thread through
				// the catch below.
				LoadRequest loadrequest = (LoadRequest)requestQueue.take();

				synchronized(this)
				{
					// Wakes a getDrawable caller waiting for queue space.
					notify();
				}
				int position = loadrequest.position;
				synchronized(this)
				{
					if(getCached(position) != null)
						continue;
				}
				// Skipped after more than five failures, that is six or more.
				if(failCounts.containsKey(position) && ((Integer)failCounts.get(position)).intValue() > 5)
					continue;
				checkInterrupted();
				ContentSource inputstreamprovider = loadrequest.source;
				Rect requestBounds = loadrequest.bounds;
				Rect rect = new Rect();
				// rect starts empty, so decodeBounds first gives it the placeholder size. When no
				// real size is found, the request's own bounds are used; without those, the
				// request is dropped.
				if(!decodeBounds(inputstreamprovider, rect))
				{
					if(requestBounds != null && !requestBounds.isEmpty())
						rect = new Rect(requestBounds);
					else
						continue;
				}

				checkInterrupted();
				Bitmap bitmap = null;
				try
				{
					Options options = new Options();

					int width = rect.width();
					int height = rect.height();

					int targetWidth = requestBounds.width();
					int targetHeight = requestBounds.height();
					options.inSampleSize = 1;
					// The smaller of the rounded ratios: 4000x3000 for a 1000x1000 target gives
					// height 3 and width 4, so 3; images within the target keep 1.
					if(targetWidth > 0 && targetHeight > 0 && (width > targetWidth || height > targetHeight))
					{
						int heightRatio = Math.round((float)height / (float)targetHeight);
						int widthRatio = Math.round((float)width / (float)targetWidth);
						options.inSampleSize = heightRatio >= widthRatio ? widthRatio : heightRatio;
					}

					checkInterrupted();
					// If all five attempts run out of memory, bitmap stays null: nothing is cached
					// and no failure is counted.
					for(int attempt = 0; attempt < 5; attempt++)
					{
						try
						{
							bitmap = decodeBitmap(inputstreamprovider, rect, options);
							Thread.yield();
							break;
						}
						catch (OutOfMemoryError error)
						{
							// release the evicted bitmaps first; only when none are left decode at a smaller size
							boolean freed = false;
							synchronized(this)
							{
								if(!softCache.isEmpty())
								{
									java.util.Iterator iterator = softCache.values().iterator();
									while(iterator.hasNext())
									{
										BitmapDrawable bitmapdrawable = (BitmapDrawable)iterator.next();
										bitmapdrawable.getBitmap().recycle();
									}

									softCache.clear();
									freed = true;
								}
							}
							if(!freed)
								options.inSampleSize = 1 + options.inSampleSize;
							checkInterrupted();
						}
					}
				}
				catch (IOException exception)
				{
					// Seeding zero first means the get below never returns null before one is
					// added.
					failCounts.putIfAbsent(Integer.valueOf(position), Integer.valueOf(0));
					int count = 1 + ((Integer)failCounts.get(position)).intValue();
					failCounts.put(Integer.valueOf(position), Integer.valueOf(count));
				}
				checkInterrupted();
				if(bitmap != null)
				{
					failCounts.remove(Integer.valueOf(position));
					memoryCache.put(position, new BitmapDrawable(bitmap));
					if(callback != null)
					{
						bitmap.getWidth();
						bitmap.getHeight();
						callback.onImageLoaded();
					}
				}
			}
		}
		catch (InterruptedException exception)
		{
			return;
		}
	}

	private static void closeQuietly(InputStream input)
	{
		if(input == null)
			return;
		try
		{
			input.close();
		}
		catch (IOException exception) { }
	}

	/**
	 * Lets run stop at its next checkpoint after interrupt(), not only inside take().
	 */
	private static void checkInterrupted()
		throws InterruptedException
	{
		if(Thread.currentThread().isInterrupted())
			throw new InterruptedException();
		else
			return;
	}

	public final void interrupt()
	{
		super.interrupt();
	}

	public final Drawable getErrorDrawable()
	{
		return errorDrawable;
	}

	/**
	 * Never waits for decoding: returns the cached drawable, or the placeholder after queuing a
	 * request; nothing is queued when no content source exists for the position.
	 */
	public final synchronized Drawable getDrawable(int pos, Rect viewRect, DocumentRange canvas)
	{
		Drawable drawable = getCached(pos);
		if(drawable != null)
			return drawable;

		ContentSource fileProvider = canvas.getStyle(pos);
		if(fileProvider != null)
		{
			LoadRequest loadrequest = new LoadRequest(pos, fileProvider, new Rect(viewRect), System.nanoTime());
			// An older request for the same position is replaced, taking the new bounds and
			// timestamp.
			if(requestQueue.contains(loadrequest))
				requestQueue.remove(loadrequest);
			try
			{
				if(requestQueue.remainingCapacity() <= 0)
					wait();
				requestQueue.put(loadrequest);
			}
			catch (InterruptedException exception)
			{
				Thread.currentThread().interrupt();
			}
		}
		return placeholder;
	}

	public final boolean decodeBounds(ContentSource stream, Rect bounds)
	{
		return readBounds(stream, bounds, placeholderBounds);
	}

	/**
	 * Sets bounds to the image size and returns true only when both dimensions are positive. Empty
	 * bounds are first set to placeholderBounds, or to an empty Rect when none is given. A PICT or
	 * null type, or a stream that fails to open, returns false with bounds left that way.
	 */
	public static boolean readBounds(ContentSource stream, Rect bounds, Rect placeholderBounds)
	{
		boolean found = false;
		if(bounds.isEmpty())
		{
			if(placeholderBounds != null)
				bounds.set(placeholderBounds);
			else
				bounds.set(new Rect());
		}
		if(stream != null)
		{
			String type = stream.getContentType();
			if(type != null && !type.equals("image/x-pict"))
			{
				InputStream input;
				try
				{
					input = stream.openStream();
					if(input == null)
						return found;
				}
				catch (IOException exception)
				{
					return found;
				}
				Options options = new Options();
				// Only the size is read; no pixels are decoded.
				options.inJustDecodeBounds = true;
				if(!type.equals("image/x-emf") && !type.equals("image/x-wmf"))
				{
					BitmapFactory.decodeStream(input, null, options);
					closeQuietly(input);
				} else
				{
					try
					{
						// Errors are ignored, leaving outWidth and outHeight at 0 so false is
						// returned.
						Rect decoderBounds = new MetafileRenderer(input).getBounds();
						options.outWidth = decoderBounds.width();
						options.outHeight = decoderBounds.height();
					}
					catch (Exception exception) { }
					finally
					{
						if(input != null)
						{
							try
							{
								input.close();
							}
							catch (Exception exception) { }
						}
					}
				}
				int outWidth = options.outWidth;
				int outHeight = options.outHeight;
				if(outWidth > 0 && outHeight > 0)
				{
					bounds.set(0, 0, outWidth, outHeight);
					found = true;
				}
			}
		}
		return found;
	}

	/**
	 * Null and raster types go to BitmapFactory, image/dib through a byte array. EMF, WMF and PICT
	 * are rendered at MetafileRenderer's bounds, or at the given ones when those are empty,
	 * divided by inSampleSize: 1200x900 at sample size 3 renders 400x300.
	 */
	private Bitmap decodeBitmap(ContentSource stream, Rect bounds, Options ops) throws IOException
	{
		InputStream input = null;
		try
		{
			Options ops2 = ops;
			Bitmap bitmap;
			String type = stream.getContentType();
			input = stream.openStream();
			bitmap = null;
			if(type == null || !type.equals("image/x-emf") && !type.equals("image/x-wmf") && !type.equals("image/x-pict"))
			{
				if("image/dib".equals(type))
				{
					byte[] bytes = FillUtils.readAll(input);
					bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, ops2);
				} else
				{
					bitmap = BitmapFactory.decodeStream(input, null, ops2);
				}
			} else
			{
				MetafileRenderer decoder = new MetafileRenderer(input);
				Rect decoderBounds = decoder.getBounds();
				if(!decoderBounds.isEmpty())
					bounds = decoderBounds;

				if(bounds.isEmpty())
					throw new IOException("no size information");
				int width;
				int height;
				width = bounds.width();
				height = bounds.height();
				if(ops2.inSampleSize > 1)
				{
					width = width / ops2.inSampleSize;
					height = height / ops2.inSampleSize;
				}
				bitmap = decoder.render(width, height, new CancellableDecoder(this, ops2));

			}
			if(bitmap == null)
				throw new IOException("bitmap null");
			else
				return bitmap;
		}
		catch (OutOfMemoryError error)
		{
			// Rethrown unchanged so run's retry loop sees it; every other exception, the
			// IOExceptions above included, becomes an IOException with the cause attached.
			throw error;
		}
		catch (Exception exception)
		{
			IOException wrapped = new IOException("unexpected exception");
			wrapped.initCause(exception);
			throw wrapped;
		}
		finally
		{
			closeQuietly(input);
		}
	}

	/**
	 * Synchronous variant: returns the cached bitmap, or decodes with the caller's options while
	 * fewer than five failures are recorded. A success is cached; a null result or an exception
	 * sets the count to 5, blocking further loads here until clearCache.
	 */
	public final Bitmap loadBitmap(int pos, ContentSource inputstreamprovider, Rect rect, Options options) throws IOException
	{
		BitmapDrawable cache = getCached(pos);
		Bitmap bitmap;
		if(cache != null)
			bitmap = cache.getBitmap();
		else
			bitmap = null;
		Integer failCount = (Integer)failCounts.get(pos);
		if(bitmap == null && (failCount == null || failCount.intValue() < 5))
			try
			{
				bitmap = decodeBitmap(inputstreamprovider, rect, options);
				if(bitmap != null)
					memoryCache.put(pos, new BitmapDrawable(bitmap));
			}
			finally
			{
				if(bitmap == null)
					failCounts.put(pos, Integer.valueOf(5));
			}
		return bitmap;
	}

	/**
	 * Reads only the size. The lowercased type, image/unknown when missing, picks the path: JPEG,
	 * PNG, GIF, BMP and unknown use decodeStream with inDensity 96, DIB uses a byte array, and
	 * EMF, WMF and PICT use MetafileRenderer's bounds. Other types and IOExceptions give null.
	 */
	public static Options probeOptions(ContentSource inputstreamprovider)
	{
		String contentType = inputstreamprovider.getContentType();
		if(contentType == null){
			contentType = "image/unknown";
		}
		contentType = contentType.toLowerCase();
		InputStream inputstream = null;
		try
		{
			inputstream = inputstreamprovider.openStream();
			if(contentType.compareTo("image/jpeg") != 0 && contentType.compareTo("image/png") != 0 && contentType.compareTo("image/gif") != 0 && contentType.compareTo("image/bmp") != 0 && contentType.compareTo("image/x-ms-bmp") != 0 && contentType.compareTo("image/unknown") != 0)
				if(contentType.compareTo("image/dib") == 0)
				{
					Options dibOptions = new Options();
					dibOptions.inJustDecodeBounds = true;
					dibOptions.inDensity = 96;
					byte[] bytes = FillUtils.readAll(inputstream);
					BitmapFactory.decodeByteArray(bytes, 0, bytes.length, dibOptions);
					return dibOptions;
				}
				else if(contentType.compareTo("image/x-emf") == 0 || contentType.compareTo("image/x-wmf") == 0 || contentType.compareTo("image/x-pict") == 0)
				{
					Options metafileOptions = new Options();
					metafileOptions.inJustDecodeBounds = true;
					Rect rect = new MetafileRenderer(inputstream).getBounds();
					metafileOptions.outWidth = rect.right - rect.left;
					metafileOptions.outHeight = rect.bottom - rect.top;
					return metafileOptions;
				}
				else
				{
					return null;
				}
			Options options;
			options = new Options();
			options.inJustDecodeBounds = true;
			options.inDensity = 96;
			BitmapFactory.decodeStream(inputstream, null, options);
			return options;
		}
		catch (IOException e) {
			return null;
		}
		finally
		{
			closeQuietly(inputstream);
		}
	}

	/**
	 * Returns {xdpi, ydpi}: 96,96 for non-JPEG types, the JFIF densities when found, else 72,72.
	 */
	public static int[] readJpegDensity(ContentSource inputstreamprovider)
	{
		String contentType = inputstreamprovider.getContentType();
		if(contentType == null)
			contentType = "image/unknown";
		contentType = contentType.toLowerCase();
		if(contentType.compareTo("image/jpeg") != 0)
		{
			return (new int[] {
					96, 96
					});
		}
		InputStream inputstream = null;
		try
		{
			inputstream = inputstreamprovider.openStream();

			inputstream.skip(6L);
			// "JFIF" marker; the densities follow the version and unit bytes
			if(inputstream.read() == 74 && inputstream.read() == 70 && inputstream.read() == 73 && inputstream.read() == 70)
			{
				inputstream.skip(4L);
				// Big-endian 16-bit values: bytes 0x01 and 0x2C give 300.
				int xdpi = inputstream.read() << 8 | inputstream.read();
				int ydpi = inputstream.read() << 8 | inputstream.read();
				inputstream.close();
				// If either check throws, the catch returns 72,72.
				Preconditions.checkArgument(xdpi > 0);
				Preconditions.checkArgument(ydpi > 0);
				return (new int[] {
						xdpi, ydpi
						});
			}
			inputstream.close();
		}
		catch (Exception exception)
		{
			return (new int[] {
					72, 72
					});
		}
		finally
		{
			closeQuietly(inputstream);
		}

		return (new int[] {
				72, 72
				});
	}

	public ImageLoader(Context context, ImageLoadListener imageloadlistener)
	{
		super("Image Loader.");
		setPriority(5);
		yDpi = context.getResources().getDisplayMetrics().ydpi;
		densityDpi = context.getResources().getDisplayMetrics().densityDpi;
		callback = imageloadlistener;
		placeholder = ResourceCenter.getDrawable(context, 6);
		placeholderBounds = new Rect(0, 0, placeholder.getIntrinsicWidth(), placeholder.getIntrinsicHeight());
		errorDrawable = ResourceCenter.getDrawable(context, 4);
		emptyDrawable = ResourceCenter.getDrawable(context, 5);
		long heapSize = Debug.getNativeHeapSize();
		if(heapSize <= 0)
			// A host that does not tell its native heap (the Robolectric host): the VM's heap.
			heapSize = Runtime.getRuntime().maxMemory();
		String s = "MaxMemory : " + heapSize;
		Logger.log(s);
		// A quarter of the heap size in units of 1024 bytes: a 268435456-byte heap gives 262144,
		// quartered to 65536.
		memoryCache = new ImageBitmapCache(this, (int)(heapSize >> 10 >> 2));
		softCache = new WeakHashMap();
		requestQueue = new PriorityBlockingQueue();
		failCounts = new ConcurrentHashMap();
	}

}
