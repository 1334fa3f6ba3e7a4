/*
 * Loads all users from one database snapshot, stores them on the screen, and then decides whether
 * to load access rules as well. Each readable child becomes a MiguelUser that keeps its snapshot
 * key; children that fail to deserialize are logged and skipped. Only a signed-in admin with a
 * network connection triggers a second read of uc_user_access, which UserAccessListener handles
 * and which later shows the list. In every other case the list is shown at once.
 */
package app.user.firebase.callback;

import app.util.AppHelper;
import app.util.SessionHelper;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import it.melvevex.miguelxlibrary.core.FirebaseApplication;
import it.melvevex.miguelxlibrary.firebase.user.model.MiguelUser;
import it.melvevex.miguelxlibrary.view.migueluser.MiguelUserActivity;

import java.util.ArrayList;
import java.util.Iterator;

public final class UserListListener implements ValueEventListener {

    public final UserListView view;

    public UserListListener(UserListView view){
        this.view = view;
    }

    @Override
    public void onDataChange(DataSnapshot snapshot) {
        ArrayList<MiguelUser> userList = new ArrayList<>();
        Iterator<DataSnapshot> iterator = snapshot.getChildren().iterator();
        UserType typeIndicator = new UserType();
        while (iterator.hasNext()) {
            DataSnapshot child = iterator.next();
            try {
                MiguelUser item = child
                        .getValue(typeIndicator);
                if(item != null) {
                    // The key is kept as firebaseKey, which RuledUser copies and includes in
                    // toMap.
                    item.setFirebaseKey(child.getKey());
                    userList.add(item);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // An empty result, including a snapshot whose children were all unreadable, shows "No
        // result" instead of the list.
        if(!userList.isEmpty()){
            ((MiguelUserActivity)view).users = userList;
            FirebaseApplication app = (FirebaseApplication)((MiguelUserActivity)view).getApplication();
            try{
                if(AppHelper.isNetworkAvailable(app)){
                    if(SessionHelper.isSignedIn()){
                        if(app.currentUser != null){
                            if(app.currentUser.isAdmin()){
                                // The access list is read once rather than watched, so later rule
                                // changes do not refresh this screen.
                                FirebaseDatabase
                                        .getInstance()
                                        .getReference()
                                        .child("uc_user_access")
                                        .addListenerForSingleValueEvent(new UserAccessListener((MiguelUserActivity)view));
                            }
                            else ((MiguelUserActivity)view).showUserList();
                        }
                        else ((MiguelUserActivity)view).showUserList();
                    }
                    else ((MiguelUserActivity)view).showUserList();
                }
                else ((MiguelUserActivity)view).showUserList();
            }catch (Exception e){
                // Any exception in these checks is logged and the plain list is still shown.
                e.printStackTrace();
                ((MiguelUserActivity)view).showUserList();
            }
        }
        else ((MiguelUserActivity)view).showMessage("MIGUEL FIREBASE: No result");
    }

    /**
     * The DatabaseError details are not shown; only a fixed message is.
     */
    @Override
    public void onCancelled(DatabaseError error) {
        ((MiguelUserActivity)view).showMessage("MIGUEL FIREBASE: Error call database");
    }
}
