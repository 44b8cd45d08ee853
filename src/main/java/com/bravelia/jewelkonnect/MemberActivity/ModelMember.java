package com.bravelia.jewelkonnect.MemberActivity;

import com.bravelia.jewelkonnect.AttachmentActivity.ModelAttachment;

/**
 * Gson model of get_memberlist.php: the members of one group, in the same "memberlist" shape as
 * ModelAttachment, whose item list and Ledger_Value it shares.
 */
public class ModelMember extends ModelAttachment {
}
