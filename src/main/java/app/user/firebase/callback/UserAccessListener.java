/*
 * Reads the access-rule entries from one database snapshot and merges them into the user list the
 * screen already holds. Each loaded user is matched to an entry by uid and takes that entry's name
 * and rule, while users with no entry are added at the end with no rule. The result replaces the
 * screen's items, and then the list is shown. The screen's users field must already be filled, as
 * UserListListener does before attaching this listener.
 */
package app.user.firebase.callback;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import app.user.rule.RuledUser;

import it.melvevex.miguelxlibrary.firebase.user.model.MiguelUser;
import it.melvevex.miguelxlibrary.view.migueluser.MiguelUserActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class UserAccessListener implements ValueEventListener {

    public final AccessListView view;

    public UserAccessListener(AccessListView view){
        this.view = view;
    }

    @Override
    public void onDataChange(DataSnapshot snapshot) {
        ArrayList<RuledUser> accessUserList = new ArrayList<>();
        Iterator<DataSnapshot> iterator = snapshot.getChildren().iterator();
        RuledUserType typeIndicator = new RuledUserType();
        while (iterator.hasNext()) {
            DataSnapshot child = iterator.next();
            try {
                RuledUser item = child.getValue(typeIndicator);
                if(item != null) {
                    // The uid comes from the child key, not the stored value, so the matching
                    // below compares keys with user uids.
                    item.setUid(child.getKey());
                    accessUserList.add(item);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if(!accessUserList.isEmpty()){
            // The view must be a MiguelUserActivity whose users field is already set.
            List<MiguelUser> userList = ((MiguelUserActivity)view).users;
            ArrayList<RuledUser> newItemList = new ArrayList<>();
            ArrayList<RuledUser> ruledUserList = new ArrayList<>();
            for(MiguelUser item : userList){
                boolean foundUser = false;
                for(RuledUser accessUserItem : accessUserList){
                    if(!accessUserItem.getUid().equals(item.getUid())) continue;
                    // A matched super user is left out of the list but still counts as found, so
                    // it is not re-added as an unmatched user.
                    if(!accessUserItem.isSuperUser())
                        ruledUserList.add(new RuledUser(item, accessUserItem.getName(), accessUserItem.getRule()));
                    foundUser = true;
                    break;
                }
                // Example: users A, B and C, with entries for A (rule "0") and C (rule "99"), give
                // [A with rule 0, B with no rule].
                if(!foundUser) newItemList.add(new RuledUser(item));
            }
            if(!newItemList.isEmpty()) ruledUserList.addAll(newItemList);
            ((MiguelUserActivity)view).items = ruledUserList;
            ((MiguelUserActivity)view).showUserList();
        }
        else ((MiguelUserActivity)view).showUserList();
    }

    /**
     * A failed read still shows the list, with items left as they were.
     */
    @Override
    public void onCancelled(DatabaseError error) {
        ((MiguelUserActivity)view).showUserList();
    }
}
