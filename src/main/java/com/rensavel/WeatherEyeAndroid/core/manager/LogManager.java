/*
 * Process-wide logger that writes to logcat only while a debug flag is on, and keeps a separate
 * append-only log file in app-private storage. The flag is held in memory but loaded from and
 * saved to the app info repository. initialize must therefore run before setDebug or toggleDebug,
 * which use that repository. The permanent log methods ignore the flag and work at any time.
 */
package com.rensavel.WeatherEyeAndroid.core.manager;

import android.content.Context;
import android.util.Log;

import com.rensavel.WeatherEyeAndroid.core.model.AppInfoModel;
import com.rensavel.WeatherEyeAndroid.core.repository.AppInfoRepository;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogManager
{
  private static final String LOG_TAG = "LogManager";
  protected static LogManager mLogManager;
  protected AppInfoRepository mAppInfoRepository;
  protected boolean isDebugMode;
  /**
   * Day of month plus a 12-hour clock with no AM/PM marker. For example, 3:05:09 PM on the 7th
   * formats as "07 03:05:09".
   */
  protected SimpleDateFormat sdf = new SimpleDateFormat("dd hh:mm:ss");

  private LogManager()
  {
  }

  /**
   * Creates the single instance on first call and returns that same instance afterward.
   */
  public static LogManager getInstance()
  {
    if (mLogManager == null)
    {
      mLogManager = new LogManager();
    }
    return mLogManager;
  }
  
  /**
   * Appends one line such as "07 03:05:09-ERR: failed\r\n". Any failure is written to logcat at
   * debug level and not rethrown.
   */
  public void logPermLine(Context c, String logType, String logEntry)
  {
	  long millis = System.currentTimeMillis();
	  Date now = new Date(millis);
	  String string = sdf.format(now) + "-" + logType + ": " + logEntry + "\r\n";
	  try 
	  {
		  // MODE_APPEND adds to the existing file and creates it if absent.
		  FileOutputStream fOut = c.openFileOutput("permanentLogs.txt", Context.MODE_APPEND | Context.MODE_PRIVATE );
		  OutputStreamWriter osw = new OutputStreamWriter(fOut); 
		  osw.write(string.toCharArray());
		  osw.flush();
		  osw.close();
	  } 
	  catch (Exception e) 
	  {
		    Log.d(LOG_TAG, "Unable to append to file");
	  }
  }
  
  /**
   * Returns null when reading fails, for example when nothing has been logged yet or the log was
   * cleared.
   */
  public String getPermLog(Context c)
  {
	  String permLog = null;
	  try 
	  {
		  permLog = this.getStringFromFile(c, "permanentLogs.txt");
	  }
	  catch( Exception e)
	  {
		  Log.e(LOG_TAG, "Unable to read perm log file:"+e.getMessage());
	  }
	  return permLog;
  }
  
  public void clearPermLog(Context c)
  {
	  try 
	  {
		  c.deleteFile("permanentLogs.txt");
	  }
	  catch( Exception e)
	  {
		  Log.e(LOG_TAG, "Unable to delete perm log file:"+e.getMessage());
	  }
  }
  
  /**
   * readLine strips line endings, and each line is re-terminated with "\n". The "\r\n" lines
   * written by logPermLine therefore come back ending in "\n", with a trailing newline after the
   * last one.
   */
  private String convertStreamToString(InputStream is) throws Exception
  {
      BufferedReader reader = new BufferedReader(new InputStreamReader(is));
      StringBuilder sb = new StringBuilder();
      String line = null;
      while ((line = reader.readLine()) != null)
      {
        sb.append(line).append("\n");
      }
      return sb.toString();
  }
  
  private String getStringFromFile(Context c, String filePath) throws Exception 
  {
      FileInputStream fin = c.openFileInput("permanentLogs.txt");
      String ret = convertStreamToString(fin);
      //Make sure you close all streams.
      fin.close();        
      return ret;
  }
  
	/**
	 * Logs only in debug mode. This method and the other level methods below pass null text
	 * through getLogMessage, which logs it as the word "null".
	 */
	public void logInfo(String tag, String text)
	{
		if (isDebug())
		{
			Log.i(tag, getLogMessage(text));
		}
	}
	
	public void logError(String tag, String text)
    {
    	if (isDebug())
    	{
    		Log.e(tag, getLogMessage(text));
    	}
    }
    
	public void logDebug(String tag, String text)
    {
    	if (isDebug())
    	{
    		Log.d(tag, getLogMessage(text));
    	}
    }

	public void logVerbose(String tag, String text) 
    {
    	if (isDebug())
    	{
    		Log.v(tag, getLogMessage(text));
    	}
    }
  
	private String getLogMessage(String text) {
		return text == null ? "null" : text;
	}
	
	/**
	 * Creates the repository and loads the stored flag. Until this runs, isDebug returns false.
	 */
	public void initialize(Context context) 
	{ 
		this.mAppInfoRepository = new AppInfoRepository(context);
		this.initDebugMode(); 
		
	}

    public void setDebug(boolean isDebug)
    {
    	setDebugMode(isDebug);
    }
    
    public boolean isDebug()
    {
    	return isDebugMode;
    }
  
    /**
     * Flips the in-memory flag and persists the new value.
     */
    public void toggleDebug() 
    { 
      isDebugMode = !isDebugMode; // switch the value 
      setDebugMode(isDebugMode); 
      
    }
    
    private void initDebugMode()
    {
    	isDebugMode = getDebugMode();
    }

    /**
     * Updates memory first, then saves. If the repository has no record yet, a new model holding
     * just this flag is saved.
     */
    private void setDebugMode(boolean isDebugMode)
    {
    	this.isDebugMode = isDebugMode;
    	AppInfoModel model = getAppInfo();
    	model.setDebugMode(isDebugMode);
    	mAppInfoRepository.updateAppInfo(model);
    }

    private boolean getDebugMode()
    {
    	AppInfoModel model = getAppInfo();
    	return model.getDebugMode();
    }
    
    /**
     * Falls back to a new model, so a first run reads that model's default debug setting.
     */
    private AppInfoModel getAppInfo() 
    {
    	AppInfoModel appInfo = this.mAppInfoRepository.getAppInfo();
    	if (appInfo == null) 
    	{
    		appInfo = new AppInfoModel();
    	}
    	return appInfo;
    }
    
    /**
     * Logs an empty message with the throwable's stack trace, and only in debug mode.
     */
    public void logException(String tag, Throwable throwable) 
    {
      if (isDebug()) {
        Log.e(tag, "", throwable);
      }
    }

    public void logExceptionWarning(String tag, Throwable throwable) 
    {
      if (isDebug()) {
        Log.w(tag, "", throwable);
      }
    }

    

}
