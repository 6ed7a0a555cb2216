/* Stand-in for China Mobile's billing library megjb, which MyApplication loads: empty. */
