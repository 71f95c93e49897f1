/*
 * View side of SecureLoginPresenter: receives the fetched secure entry and the registration
 * response.
 */
package com.evrora.view2;

import com.evrora.base.ProxyTarget;
import com.evrora.entry.SecureEntry;
import com.evrora.http.RequestBean;

public interface SecureView extends ProxyTarget {
    void setSecureEntry(SecureEntry entry);

    void setRegisterResponse(RequestBean.RegisterResponsesEntry entry);
}
