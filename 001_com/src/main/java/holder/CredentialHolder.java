package holder;

import android.app.Activity;

import com.vivo.favorite.persondata.R;
import com.vivo.favorite.persondata.utils.CardFragmentFactory;
import com.vivo.favorite.persondata.utils.PersonalDataConstant;

import adapter.BaseItemHolder;

/**
 * Makes and fills the credential cards of the person info list, and opens the add page of a
 * credential type for an empty slot (as a sheet over the temp fill form).
 */
public class CredentialHolder extends BaseItemHolder {

    public CredentialHolder(Activity activity, boolean isTempFillForm) {
        super(activity, isTempFillForm);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_person_info_credential;
    }

    public void showAddCredential(String personId, int cardInfoType) {
        CardFragmentFactory.launch(activity, "CredentialHolder", personId,
                PersonalDataConstant.JoviTagSource.TAG_PERSON_DEFAULT, cardInfoType, isTempFillForm);
    }
}
