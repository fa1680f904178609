/*
 * Supplies a migration producer that ignores its context and returns no migrations.
 */
package app.datastore

import android.content.Context

object EmptyMigrations : (Context) -> List<Any> {
    override fun invoke(context: Context): List<Any> = emptyList()
}
