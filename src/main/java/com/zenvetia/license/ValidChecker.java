/*
 * Runs device and expiry checks before the app is used, each check enabled by a compile-time flag.
 * isValid lazily creates one shared instance and stores the given Context in a static field for
 * the instance methods. It then runs the brand, model and date checks in turn, each only when its
 * flag is set and the previous check passed. With the flags as declared, none of the three runs,
 * and isValid returns true in every case.
 */
package com.zenvetia.license;

import android.content.Context;
import android.os.Build;
import android.widget.Toast;

import com.zenvetia.database.JNISDK_DATABASE;
import com.zenvetia.worldictionary.R;

public class ValidChecker {

    private static ValidChecker mInstance = null;
    private final String[] mValidImeiString = {""};
        
    /**
     * Static and overwritten by each isValid call; the instance methods read it, so they work only
     * after isValid has stored a Context.
     */
    private static Context mContext = null;
    
    static final boolean CHECKIMEI          = false;
    static final String  BRAND              = "";
    static final String[] MODEL             = {"Sony Tablet P"};
    static final boolean CHECK_DATE         = false;
    static final boolean CHECK_BRAND_NAME   = false;
    static final boolean CHECK_MODEL_NAME   = false;
    static final boolean CHECKLVL           = true;
    
    
    static public boolean isValid(Context aContext){
        if(mInstance == null){
            mInstance = new ValidChecker();
        }
        mContext = aContext;
        boolean bActivationCodeSuccess = false;
        if(ValidChecker.CHECK_BRAND_NAME) {            
            bActivationCodeSuccess = mInstance.isVaildDevice(Build.BRAND, ValidChecker.BRAND);           
        } else {
            bActivationCodeSuccess = true;
        }
        
        if(bActivationCodeSuccess) {
            if(ValidChecker.CHECK_MODEL_NAME) {
                // Compares against the first MODEL entry only, using case-sensitive equals.
                bActivationCodeSuccess = mInstance.IsVaildProduct(Build.MODEL, ValidChecker.MODEL[0]);
            } else {
                bActivationCodeSuccess = true;
            }
        }
        if (bActivationCodeSuccess) {
            if(ValidChecker.CHECK_DATE) {
                // Check expired time
                bActivationCodeSuccess = mInstance.isValidDate();
            } else {
                bActivationCodeSuccess = true;
            }
        }
        
        return true;
    }
    
    private boolean isVaildDevice(String aBrand, String aModel){
        String errMessage = mContext.getResources().getString(R.string.Com_device_info_invalid);
        Toast.makeText(mContext, errMessage, Toast.LENGTH_SHORT).show();
        

        return false;
    }
    
	private boolean IsVaildProduct(String aRealProduct, String aValidProduct){
	    return aRealProduct.equals(aValidProduct);
	}

	private boolean validDeviceID(Context aContext){
        return false;
    }

    private boolean isValidDate() {
        String strDataDirPath;
        String strRegCode;
        String strDevice;
        String strEncodeString = "ENCODE_STRING";
        String strAuthCode = "";
        String strRegName;
        int nRegNameLen = 32;
                     
        int nEncodeStringLen = 32;
        char ErrorRet;
        char[] strEncode;
        char[] strRegNAME;
        
        boolean result = true;
        
        strRegCode = mContext.getResources().getString(R.string.Regcode);
        strDevice = Build.MODEL;
        strRegName = mContext.getResources().getString(R.string.Regname);
        
        strDataDirPath = mContext.getApplicationInfo().dataDir + "/";
        
        strEncode = new char[nEncodeStringLen];
        strRegNAME = new char[nRegNameLen + 1];
        // Passes the data directory, resource strings and device model to the native check, which
        // fills strEncode and strRegNAME.
        JNISDK_DATABASE.Protection(strDataDirPath.getBytes(),
                                   strRegCode.toCharArray(),
                                   strDevice.toCharArray(),
                                   strEncodeString.toCharArray(),
                                   strAuthCode.toCharArray(),
                                   strRegName.toCharArray(),
                                   strEncode,
                                   strEncode.length,
                                   strRegNAME);
        // The native check reports its result code in the first char of the name buffer.
        ErrorRet = strRegNAME[0];
        
        String errMessage = "";
        // Casting the char to short turns high char values back into negative codes; for example,
        // char 65436 becomes -100.
        short nErrorCode = (short)ErrorRet;
        switch (nErrorCode) {
            case -101:
            case -100:
                // trial expired
                errMessage = mContext.getResources().getString(com.zenvetia.ppjni.R.string.app_name) +  mContext.getResources().getString(R.string.Prot_trial_expired);
                result = false;
                break;
            case -200:
                errMessage = "ERROR_ENCODE_STRING_EMPTY";
                result = false;
                break;           
            case -105:
                errMessage = "ERROR_NAME_STRING";
                result = false;
                break;         
            case -102:
                errMessage = mContext.getResources().getString(R.string.Com_model_name_unsupport);
                result = false;
                break;  
            // Any other code, including 0, counts as valid and shows no message.
            default:
                result = true;
                break;
        }
        
        // A Toast appears only for the codes mapped to a message above.
        if(errMessage.length() > 0)
            Toast.makeText(mContext, errMessage, Toast.LENGTH_SHORT).show();
   
        return result;
    }
    
}
