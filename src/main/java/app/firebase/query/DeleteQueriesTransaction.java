package app.firebase.query;

import c.e.b.d.i.a.w92;
import c.e.c.j.s;
import c.e.c.j.t;
import c.e.c.j.y.e0;
import c.e.c.j.y.s0;

import app.query.edit.EditListBaseActivity;

import it.melvevex.miguelxlibrary.firebase.mlquery.model.MiguelQuery;

import java.util.List;

/**
 * A transaction that writes null at each query's id, taken as a child path under the transaction
 * root, and then returns the updated root node.
 */
public final class DeleteQueriesTransaction implements s {

    public final List queries;
    public final DeleteQueryView callback;

    public DeleteQueriesTransaction(List queries, DeleteQueryView callback) {

        this.queries = queries;
        this.callback = callback;
    }

    @Override
    public void a(c.e.c.j.b_2 firebaseError, boolean committed, c.e.c.j.a_2 snapshot) {

        // Results reach the callback only through EditListBaseActivity, so callback must be that
        // activity or the cast throws.
        if (firebaseError == null) {

            ((EditListBaseActivity)callback).onQueriesDeleted();
        } else {

            ((EditListBaseActivity)callback).showMessage("MIGUEL FIREBASE: Delete error");
        }
    }

    @Override
    public t b(c.e.c.j.l mutableData) {

        for (Object obj : queries) {

            // Every element must be a MiguelQuery, and its id is used directly as a child path.
            MiguelQuery query = (MiguelQuery)obj;

            String path = query.get_id();

            c.e.c.j.y.a1.o.b(path);

            e0 cache = mutableData.a;

            c.e.c.j.y.l pathUrl = mutableData.b.w(new c.e.c.j.y.l(path));

            s0.e(pathUrl, cache.a.Y(pathUrl).getValue());

            s0.e(pathUrl, null);

            Object value = c.e.c.j.y.a1.p.a_2.f(null);

            c.e.c.j.y.a1.o.d(value);

            c.e.c.j.a0.n newNode = w92.a(value);

            // The cache is replaced for each query, so later removals build on earlier ones.
            cache.a = cache.a.J0(pathUrl, newNode);

        }

        e0 cache = mutableData.a;

        c.e.c.j.y.l rootUrl = mutableData.b;

        c.e.c.j.a0.n rootNode = cache.a.Y(rootUrl);

        // The root node is read after the loop, so it carries every removal.
        return new t(true, rootNode, null);
    }
}
