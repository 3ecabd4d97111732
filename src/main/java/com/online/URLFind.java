/*
 * Calls one of two SOAP 1.1 web services with a category and subcategory and returns each property
 * of the response as a string, or an empty array on any failure. The two public methods differ
 * only in namespace and endpoint, and both send the request synchronously on the calling thread.
 * On API 11 and later they first relax StrictMode so network access is allowed on whichever thread
 * calls them. isFolderExist resolves a folder name under Utils.appDataPath by a three-letter
 * prefix match.
 */
package com.online;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.StrictMode;

import com.evvoro.myphotokeyboard.laokeyboard.Utils;

import java.io.File;
import java.io.IOException;
import java.net.SocketTimeoutException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class URLFind {

	PackageManager pm;
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public String[] get_url_as_askedDictinary(String category, String subcategory) {

		// permitAll replaces the calling thread's policy for good, not just for this call, so
		// later disk and network use on that thread goes unchecked too.
		if (Utils.isUpHoneycomb) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		final String NAMESPACE = "ns_keyboarddictionary";
		final String SOAP_ACTION = "get_url_as_asked";
		String URL = "http://service.example/ws_keyboarddictionary.asmx?WSDL";

		SoapObject request = new SoapObject(NAMESPACE, SOAP_ACTION);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		PropertyInfo pi = new PropertyInfo();
		pi.setName("category");
		pi.setValue(category);
		request.addProperty(pi);
		PropertyInfo pii = new PropertyInfo();
		pii.setName("subcategory");
		pii.setValue(subcategory);
		request.addProperty(pii);
	/* Set output SOAP object */
		envelope.setOutputSoapObject(request);
	/* Create HTTP call object */
		envelope.dotNet = true;
		// The dotNet flag set above makes ksoap2 shape the request for a .NET ASMX service; the
		// action sent is namespace/get_url_as_asked.
		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
		SoapObject response = null;
		try {
			// Transport errors are only printed; control still reaches the response read below,
			// which then fails into the empty-array result.
			androidHttpTransport.call(NAMESPACE+"/"+SOAP_ACTION, envelope);
		/*Invoke web service, this is actually invoked here*/
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		String[] arry;
		try
		{
			// A SoapFault, a missing body or a response that is not a SoapObject all end in an
			// empty array, so callers cannot tell an error from no results; a response with two
			// properties gives a two-element array of their toString values.
			response =(SoapObject) envelope.getResponse();
	  		/*Creates empty String array from response ArrayList */
			arry = new String[response.getPropertyCount()];
			for (int i = 0; i <response.getPropertyCount(); i++)
			{
			/* fill data into String array from Soap Response */
				arry[i] = response.getProperty(i).toString();
			}
			return arry;
		}
		catch (SoapFault s)
		{
			arry = new String[]{};
			return arry;
		}
		catch (Exception e)
		{
			arry = new String[]{};
			return arry;
		}
	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public String[] get_url_as_asked(String category, String subcategory) {

		if (Utils.isUpHoneycomb) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		final String NAMESPACE = "ns_pipcameraeffect";
		final String SOAP_ACTION = "get_url_as_asked";
		String URL = "http://www.service.example/ws_pipcameraeffect.asmx?WSDL";

		SoapObject request = new SoapObject(NAMESPACE, SOAP_ACTION);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		PropertyInfo pi = new PropertyInfo();
		pi.setName("category");
		pi.setValue(category);
		request.addProperty(pi);
		PropertyInfo pii = new PropertyInfo();
		pii.setName("subcategory");
		pii.setValue(subcategory);
		request.addProperty(pii);
	/* Set output SOAP object */
		envelope.setOutputSoapObject(request);
	/* Create HTTP call object */
		envelope.dotNet = true;
		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
		SoapObject response = null;
		try {
			androidHttpTransport.call(NAMESPACE+"/"+SOAP_ACTION, envelope);
		/*Invoke web service, this is actually invoked here*/
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		String[] arry;
		try
		{
			response =(SoapObject) envelope.getResponse();
	  		/*Creates empty String array from response ArrayList */
			arry = new String[response.getPropertyCount()];
			for (int i = 0; i <response.getPropertyCount(); i++)
			{
			/* fill data into String array from Soap Response */
				arry[i] = response.getProperty(i).toString();
			}
			return arry;
		}
		catch (SoapFault s)
		{
			arry = new String[]{};
			return arry;
		}
		catch (Exception e)
		{
			arry = new String[]{};
			return arry;
		}
	}
	@SuppressLint("DefaultLocale")
	private boolean isFolderExist(String folderName) {
		String lowerName = folderName.toLowerCase();

		File dir = new File(Utils.appDataPath);
		try {
			for (File file : dir.listFiles()) {

				try {
					String fileName;
					if (file.getName().length() >= 3) {
						fileName = file.getName();
						if (fileName.startsWith(lowerName.substring(0, 3))) {
							lowerName = fileName;
						}
					} else {
						lowerName = file.getName();
					}

				} catch (Exception e) {
					lowerName = file.getName();
				}
			}
			// If the listing fails, the outer catch leaves folderName as passed, in its original
			// case.
			folderName = lowerName;
		} catch (Exception e) {
		}

		// True only when appDataPath joined with the resolved name is an existing directory.
		File file = new File(Utils.appDataPath + folderName);

		if (file.isDirectory() && file.exists()) {
			return true;
		} else {
			return false;
		}
	}
}
