/*
 * Holds the role name and relationship recognised for a card's owner, and turns them into the text
 * used to pick the person the card belongs to.
 */
package com.vivo.favorite.persondata.bean.aibeans;

import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.base.utils.StringUtil;
import com.vivo.favorite.persondata.R;
import com.vivo.favorite.persondata.db.PersonDataManager;

public class CardImageRoleInfoBean {
    private String roleName;
    private String relationship;

    /**
     * Tries three sources in order: a non-empty roleName is returned as is; otherwise relationship
     * is returned only when it equals the localized self-name string; otherwise the person id
     * stored for that relationship is looked up and passed through nullToEmpty.
     */
    public String getPersonNameByRoleInfo() {
        if (com.vivo.favorite.base.utils.StringUtil.isNotEmpty(roleName)) {
            return roleName;
        } else if (StringUtil.isNotEmpty(relationship) && relationship.equals(ResourceUtils.getString(R.string.base_info_self_name_zh))) {
            return relationship;
        } else {
            return StringUtil.nullToEmpty(PersonDataManager.get().queryPersonIdByRelationship(relationship));
        }
    }

    public String getRelationship() {
        return relationship;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRelationship(String relationship) {
        this.relationship = relationship;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

}
