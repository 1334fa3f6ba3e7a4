package app.user.firebase.callback;

import c.e.c.j.a_2;
import c.e.c.j.b_2;
import c.e.c.j.u;

import app.user.rule.RuledUser;

import it.melvevex.miguelxlibrary.firebase.user.model.MiguelUser;
import it.melvevex.miguelxlibrary.view.migueluser.MiguelUserActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Merges access-rule records into the user list already loaded on the view. The view must be a
 * MiguelUserActivity whose users field is set.
 */
public final class UserAccessListener implements u {

    public final AccessListView view;

    public UserAccessListener(AccessListView view){
        this.view = view;
    }

    @Override
    public void R(a_2 snapshot) {
        ArrayList<RuledUser> accessUserList = new ArrayList<>();
        Iterator<a_2> iterator = snapshot.b().iterator();
        RuledUserType typeIndicator = new RuledUserType();
        while (iterator.hasNext()) {
            a_2 child = iterator.next();
            try {
                // A child that fails to convert is logged and skipped, so one bad record does not
                // drop the rest.
                RuledUser item = c.e.c.j.y.a1.p.a_2.b(child.a.c_4.getValue(), typeIndicator);
                if(item != null) {
                    // The child key becomes the uid, which is what the matching below compares.
                    item.setUid(child.c());
                    accessUserList.add(item);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if(!accessUserList.isEmpty()){
            List<MiguelUser> userList = ((MiguelUserActivity)view).users;
            ArrayList<RuledUser> newItemList = new ArrayList<>();
            ArrayList<RuledUser> ruledUserList = new ArrayList<>();
            for(MiguelUser item : userList){
                boolean foundUser = false;
                for(RuledUser accessUserItem : accessUserList){
                    if(!item.getUid().equals(accessUserItem.getUid())) continue;
                    // Matched super users are left out of the list. Other matches take their name
                    // and rule from the access record.
                    if(!accessUserItem.isSuperUser())
                        ruledUserList.add(new RuledUser(item, accessUserItem.getName(), accessUserItem.getRule()));
                    foundUser = true;
                    break;
                }
                // Users without an access record are appended after the matched ones, with a null
                // rule.
                if(!foundUser) newItemList.add(new RuledUser(item));
            }
            if(!newItemList.isEmpty()) ruledUserList.addAll(newItemList);
            ((MiguelUserActivity)view).ruledUsers = ruledUserList;
            ((MiguelUserActivity)view).showUserList();
        }
        else ((MiguelUserActivity)view).showUserList();
    }

    @Override
    public void x(b_2 error) {
        ((MiguelUserActivity)view).showUserList();
    }
}
