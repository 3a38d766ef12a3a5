/*
 * Runs one task on its own thread: gates on l.a for the task's URL, calls n.a up to four times for
 * data, then calls d.a, hands the data and a built path to m_2.a, and finally passes the task back
 * to the owner through h.access$600. The four fields are fixed in the constructor, and code is
 * reported only on the two paths that reach that handoff, while the other return paths report
 * fixed numbers instead.
 */
package cn.jpush.android.a;

import android.content.Context;

import cn.jpush.android.service.ServiceInterface;

final class DownloadThread extends Thread
{
    final h owner;

    final h task;

    final Context context;

    final int code;

    DownloadThread( h dowloadPicture, h downloadPicTask, Context context1, int status )
    {
        super();
        owner = dowloadPicture;
        task = downloadPicTask;
        context = context1;
        code = status;
    }

    @Override
    public final void run()
    {
        String url = task.ac_2.j;
        String msgId = task.c;
        if( !l.a( url ) )
        {
            ServiceInterface.a( task.c, 996, context );
            return;
        }
        // With ac_2.i off, no n.a, d.a or m_2.a call happens; the caller's code is reported and
        // the task is handed on at once.
        if( !task.ac_2.i )
        {
            ServiceInterface.a( msgId, code, context );
            h.access$600( owner, task, context );
            return;
        }
        String data = null;
        boolean succeeded = false;
        // Up to four calls to n.a(url, 5, 5000L); the first result that n.a(String) returns false
        // for ends the loop, so if the third try passes, the fourth never runs.
        for( int i = 0; i < 4; i++ )
        {
            data = cn.jpush.android.c.n.a( url, 5, 5000L );
            if( !cn.jpush.android.c.n.a( data ) )
            {
                succeeded = true;
                break;
            }
        }

        // All four tries failed, so the task is never handed to the owner.
        if( !succeeded )
        {
            ServiceInterface.a( msgId, 1014, context );
            ServiceInterface.a( msgId, 1021, cn.jpush.android.c.a.b( context, url ), context );
            cn.jpush.android.c.r.b();
            return;
        }
        String urlPrefix = url.substring( 0, url.lastIndexOf( "" ) + 1 );
        if( !d.a( task.ac_2.k, context, urlPrefix, msgId, task.f() ) )
        {
            cn.jpush.android.c.r.b();
            ServiceInterface.a( msgId, 1014, context );
            return;
        }
        String path;
        // f() picks whether k.b or k.a starts the path for this id, and only the k.b branch adds a
        // suffix after the id.
        if( task.f() )
        {
            path = (new StringBuilder()).append( cn.jpush.android.c.k.b( context, msgId ) ).append( msgId ).append( strings[1] ).toString();
        } else
        {
            path = (new StringBuilder()).append( cn.jpush.android.c.k.a( context, msgId ) ).append( msgId ).toString();
        }
        // The path is stored in task.ac_2.n only after m_2.a returns true, and before the owner
        // sees the task.
        if( cn.jpush.android.c.m_2.a( path, data, context ) )
        {
            task.ac_2.n = (new StringBuilder()).append( strings[0] ).append( path ).toString();
            ServiceInterface.a( msgId, code, context );
            h.access$600( owner, task, context );
        } else
        {
            ServiceInterface.a( msgId, 1014, context );
        }
    }
    private static final String[] strings;
    /**
     * Runs once when the class loads, so strings is filled before any run; pos % 5 wraps the key,
     * so positions 0, 5 and 10 share key[0].
     */
    static
    {
        // Each char is XORed with a rolling five-value key
        String[] encoded = { "", "" };
        int[] key = { 56, 96, 15, 3, 98 };
        String[] decoded = new String[encoded.length];
        for( int n = 0; n < encoded.length; n++ )
        {
            char[] chars = encoded[n].toCharArray();
            for( int pos = 0; pos < chars.length; pos++ )
            {
                chars[pos] = (char)(chars[pos] ^ key[pos % 5]);
            }
            decoded[n] = new String( chars ).intern();
        }
        strings = decoded;
    }
}
